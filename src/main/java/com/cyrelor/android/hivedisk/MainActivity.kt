package com.cyrelor.android.hivedisk

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import migrationinjection.getMigrator
import app.authentication.ui.AuthenticationScreen
import com.cyrelor.android.modules.ui.navigation.NavigationViewModel
import android.os.Bundle
import app.update.AppUpdateActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.backup.Route
import app.continuation.ProvidersModule
import app.intent.NavigationHelper.navigateTo
import app.navigation.NavigateToAuthenticationCoroutine
import app.navigation.NavigateToSignOutRefA
import app.navigation.PopBackStackRefB
import app.signout.SignOutScreen
import session.SessionEvent
import session.sessionEvents
import com.cyrelor.android.modules.logger.di.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.MigrationScreen
import app.navigation.args.NavArgs
import app.typography.AppTheme
import app.ui.composables.BottomNavigationBar
import app.ui.composables.LoadingScreen
import app.ui.composables.MenuItem
import com.cyrelor.android.modules.ui.navigation.NavigationUiState
import passphrase.info.PassphraseInfoScreen

/**
 * The app's single activity: the whole UI is one NavHost over the routes of [Route], in AppTheme.
 */
class MainActivity : AppUpdateActivity() {

    /** Routes the app: the activity hands it the intents and the lifecycle, and follows its uiState. */
    internal val navigationViewModel: NavigationViewModel by viewModels { NavigationViewModel.factory }

    /** The controller of the NavHost, set once the content is composed. */
    var navController: NavHostController? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The environment (the service URLs, the sign-in client) is synced before anything needs it.
        navigationViewModel.refreshEnvironment()
        navigationViewModel.setAnalyticsProperties()
        navigationViewModel.observeSessionChanges()
        setContent {
            AppTheme {
                val controller = rememberNavController()
                navController = controller
                val uiState by navigationViewModel.uiState.collectAsState()
                // Routing runs at the start (with the launch or share intent) and again each time a
                // session change drops the state to Idle (with no intent: the share is handled once).
                LaunchedEffect(uiState) {
                    when (uiState) {
                        null -> navigationViewModel.handleIncomingIntent(intent)
                        NavigationUiState.Idle -> navigationViewModel.handleIncomingIntent(null)
                        else -> Unit
                    }
                }
                AppNavHost(
                    controller,
                    uiState = uiState,
                    onAuthenticated = navigationViewModel::authenticateAndRoute,
                    // The screen waits for the migrations and shows their failure, so it runs them itself.
                    runMigrations = { context -> getMigrator().runPendingMigrations(context) },
                    onMigrationsDone = navigationViewModel::markReadyAndObserve,
                )
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        navigationViewModel.handleIncomingIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        // The running file operations are watched while the app is visible and ready.
        if (navigationViewModel.uiState.value == NavigationUiState.NavigateToSettings) {
            navigationViewModel.observeRunningFileOperations()
        }
    }

    override fun onStop() {
        navigationViewModel.cancelLoadJob()
        super.onStop()
    }

    override fun onDestroy() {
        // A recreated activity observes again in its onCreate.
        navigationViewModel.cancelSessionJob()
        super.onDestroy()
    }
}

/**
 * The route each top-level state shows; null and Idle show the loading screen while routing runs.
 */
fun NavigationUiState?.toRoute(): String = when (this) {
    null, NavigationUiState.Idle -> Route.Loading.route
    NavigationUiState.NavigateToAuthentication -> Route.Authentication.route
    // Without a local workspace the passphrase flow creates or restores one.
    NavigationUiState.NavigateToOnboarding, is NavigationUiState.NavigateToProfile ->
        Route.Onboarding.OnboardingPassphrase.route
    NavigationUiState.NavigateToStorageOrCleanUp -> Route.FileExplorerRoute.Root.route
    is NavigationUiState.NavigateToConfirmMoveScreen ->
        Route.Move(NavArgs.Parser.Arguments(null, NavArgs.Parser.Source.External(uris))).route
    NavigationUiState.NavigateToMigration -> Route.Migration.route
    // The ready state: the user's home.
    NavigationUiState.NavigateToSettings -> Route.FileExplorerRoute.Root.route
}

/**
 * Follows [uiState] to its route (as the only entry of the back stack) and shows the screen of each
 * route whose screen is in the app.
 */
@Composable
fun AppNavHost(
    navController: NavHostController,
    uiState: NavigationUiState?,
    onAuthenticated: () -> Unit,
    runMigrations: suspend (Context) -> Unit,
    onMigrationsDone: () -> Unit,
) {
    LaunchedEffect(uiState) {
        val route = uiState.toRoute()
        // A route whose screen is not in the app yet has no destination: the current one stays.
        if (navController.currentDestination?.route != route && navController.graph.findNode(route) != null) {
            navController.navigateTo(route)
        }
    }
    NavHost(navController = navController, startDestination = Route.Loading.route) {
        composable(Route.Loading.route) {
            LoadingScreen()
        }
        composable(Route.Authentication.route) {
            AuthenticationScreen(onNavigateToSignIn = { navController.navigateTo(Route.Authenticating.route) })
        }
        composable(Route.Authenticating.route) {
            Authenticating(navController, onAuthenticated)
        }
        composable(Route.Migration.route) {
            MigrationScreen(
                runMigrationsBlock = runMigrations,
                onClose = onMigrationsDone,
                onNavigateToSignOutScreen = NavigateToSignOutRefA(navController),
            )
        }
        composable(Route.SignOut.route) {
            SigningOut()
        }
        explorerDestinations(navController)
        settingsDestinations(navController)
        onboardingDestinations(navController)
        pelriLorDestinations(navController)
        composable(Route.PassphraseInfo.route) {
            PassphraseInfoScreen(
                bottomNavigationBar = { AppBottomNavigationBar(navController, MenuItem.SETTINGS) },
                onNavigateBack = PopBackStackRefB(navController),
            )
        }
        moveDestinations(navController)
        viewerDestinations(navController)
        trashDestinations(navController)
    }
}

/**
 * The `authenticating` route has no screen of its own: it syncs the environment (sign-in reads its
 * client and domain from it), signs in through the authentication provider and names the user to
 * analytics, Crashlytics and the feature experiments (UserSessionSetup), then hands over to
 * [onAuthenticated]; a failed sign-in returns to Authentication.
 */
@Composable
fun Authenticating(navController: NavHostController, onAuthenticated: () -> Unit) {
    val context = LocalContext.current
    LaunchedEffect(Unit) {
        try {
            ProvidersModule.environmentRefreshRepositoryProvider().sync()
            ProvidersModule.userSessionSetupProvider().bootstrap(context)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("[AUTHENTICATION] Sign-in failed.", e)
            NavigateToAuthenticationCoroutine(navController)()
            return@LaunchedEffect
        }
        onAuthenticated()
    }
    LoadingScreen()
}

/**
 * The `sign_out` route: shows SignOutScreen while SignOutInteractor (ProvidersModule builds it as
 * fileSyncRefresherProvider) cancels the work and clears the local data and the session, then
 * announces the ended session, on which the activity routes again (to Authentication). A step that
 * fails is logged (by the interactor) and the route still moves on: routing follows whether a
 * session remains.
 */
@Composable
fun SigningOut() {
    val context = LocalContext.current
    LaunchedEffect(Unit) {
        try {
            // Off the main thread: the interactor clears the database and preferences in place.
            withContext(Dispatchers.IO) { ProvidersModule.fileSyncRefresherProvider().shutdown(context) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("[AUTHENTICATION] Sign-out did not finish.", e)
        }
        sessionEvents.emit(SessionEvent.SignedOut)
    }
    SignOutScreen()
}

/** The bottom bar of the screens that take one: each item is tracked and opens its section's root. */
@Composable
fun AppBottomNavigationBar(navController: NavHostController, selectedItem: MenuItem) {
    val navigationViewModel = viewModel<NavigationViewModel>(LocalContext.current as ComponentActivity, factory = NavigationViewModel.factory)
    BottomNavigationBar(
        onItemSelected = { item ->
            when (item) {
                MenuItem.HOME -> navigationViewModel.trackStoreNavigation()
                MenuItem.PHOTO_BACKUP -> navigationViewModel.trackPelriLorClick()
                MenuItem.SETTINGS -> navigationViewModel.trackSettingsNavigation()
            }
            val route = when (item) {
                MenuItem.HOME -> Route.FileExplorerRoute.Root.route
                MenuItem.PHOTO_BACKUP -> "photo_backup/root"
                MenuItem.SETTINGS -> Route.Settings.route
            }
            if (navController.graph.findNode(route) != null) navController.navigateTo(route)
        },
        selectedItem = selectedItem,
    )
}
