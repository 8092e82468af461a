package com.cyrelor.android.hivedisk

import android.graphics.Bitmap
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.core.view.drawToBitmap
import app.backup.Route
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start, as README's start command runs it: MainActivity launches and routes (signed out:
 * the Authentication screen), and its window is written to target/screenshots/start.png; the route
 * showing is printed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStartTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test fun startsOnTheAuthenticationScreen() {
        rule.waitUntil(20_000) { rule.activity.navController?.currentDestination?.route != Route.Loading.route }
        rule.waitForIdle()
        val route = rule.activity.navController?.currentDestination?.route
        println("route showing: $route")
        rule.onNodeWithTag("AUTHENTICATION_SCREEN_CONTINUE_BUTTON_TEST_TAG").assertExists()
        assertEquals(Route.Authentication.route, route)
        val dir = File("target/screenshots").apply { mkdirs() }
        File(dir, "start.png").outputStream().use {
            rule.activity.window.decorView.drawToBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }
}
