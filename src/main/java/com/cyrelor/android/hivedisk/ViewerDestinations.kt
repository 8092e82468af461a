package com.cyrelor.android.hivedisk

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.backup.Route
import app.filepreview.FileViewerScreen
import app.navigation.PopBackStackRefB
import app.navigation.args.NavArgs

/** The file route's pattern: the operation method a download is made under, then the file's record id. */
internal const val FILE_ROUTE = "file/{fileOperationMethod}/{mutableRecordId}"

/**
 * The file viewer: previews the file of the route (downloading it first when it is not local).
 * Immersive mode hides the system bars; move goes to the move route with the file as its source
 * and the volume the viewer names as its destination.
 */
fun NavGraphBuilder.viewerDestinations(navController: NavHostController) {
    composable(FILE_ROUTE) { entry ->
        val context = LocalContext.current
        val bars = remember(context) { context.findActivity()?.insetsController() }
        FileViewerScreen(
            mutableRecordId = entry.arguments?.getString("mutableRecordId").orEmpty(),
            fileOperationMethod = entry.arguments?.getString("fileOperationMethod").orEmpty(),
            onDisableImmersiveMode = { bars?.show(WindowInsetsCompat.Type.systemBars()) },
            onEnableImmersiveMode = { bars?.hide(WindowInsetsCompat.Type.systemBars()) },
            onMoveConfirmed = { sourceId, volumeRecordId ->
                val route = Route.Move(
                    NavArgs.Parser.Arguments(
                        destination = NavArgs.Parser.Destination.Volume(volumeRecordId),
                        source = NavArgs.Parser.Source.Internal(listOf(sourceId)),
                    ),
                ).route
                navController.navigate(route)
            },
            onNavigateBack = PopBackStackRefB(navController),
        )
    }
}

private fun Activity.insetsController(): WindowInsetsControllerCompat =
    WindowCompat.getInsetsController(window, window.decorView).apply {
        systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

private tailrec fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}
