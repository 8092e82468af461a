package app.navigation.args

import android.net.Uri
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import androidx.test.core.app.ApplicationProvider
import app.backup.MoveQuery
import app.backup.Route
import app.navigation.args.NavArgs.Parser.Arguments
import app.navigation.args.NavArgs.Parser.Destination
import app.navigation.args.NavArgs.Parser.Source
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The move route's arguments: built by Route.Move, matched by the MoveQuery pattern, parsed back. */
@RunWith(RobolectricTestRunner::class)
class MoveNavArgsTest {

    private fun roundTrip(arguments: Arguments): Pair<Source, Destination?> {
        val navController = NavHostController(ApplicationProvider.getApplicationContext()).apply {
            navigatorProvider.addNavigator(ComposeNavigator())
            graph = createGraph(startDestination = "start") {
                composable("start") {}
                composable(MoveQuery.getQuery(), arguments = NavArgs.Parser.getNavArguments()) {}
            }
        }
        navController.navigate(Route.Move(arguments).route)
        val bundle = navController.currentBackStackEntry!!.arguments
        return NavArgs.Parser.parseSource(bundle) to NavArgs.Parser.parseDestination(bundle)
    }

    @Test
    fun everySourceAndDestinationKindSurvivesTheRoute() {
        val sources = listOf(
            Source.Internal(listOf(3L, 41L)),
            Source.External(listOf(
                Uri.parse("content://com.android.providers.media.documents/document/image%3A12"),
                Uri.parse("content://other.provider/shared/photo 2.jpg"),
            )),
        )
        val destinations = listOf(null, Destination.Volume("volume-1"), Destination.Directory("directory-2"))
        for (source in sources) for (destination in destinations) {
            assertEquals(source to destination, roundTrip(Arguments(destination, source)))
        }
    }
}
