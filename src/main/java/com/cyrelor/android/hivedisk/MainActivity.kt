package com.cyrelor.android.hivedisk

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.backup.Route
import app.typography.AppTheme
import app.ui.composables.LoadingScreen

/**
 * The app's single activity: the whole UI is one NavHost over the routes of [Route], in AppTheme.
 */
class MainActivity : ComponentActivity() {

    /** The controller of the NavHost, set once the content is composed. */
    var navController: NavHostController? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                val controller = rememberNavController()
                navController = controller
                AppNavHost(controller)
            }
        }
    }
}

@Composable
fun AppNavHost(navController: NavHostController) {
    NavHost(navController = navController, startDestination = Route.Loading.route) {
        composable(Route.Loading.route) {
            LoadingScreen()
        }
    }
}
