/*
 * Shows a placeholder screen: a Scaffold with the shared top bar, the caller's bottom navigation
 * bar, the theme background and empty content. The test tag lets UI tests find it.
 */
package app.pelrilor.ui

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.typography.AppTheme

@Composable
public fun PelriLorScreenComingSoon(bottomNavigationBar: @Composable () -> Unit): Unit = Scaffold(
    modifier = Modifier.testTag("PHOTO_BACKUP_SCREEN_COMING_SOON_TEST_TAG"),
    topBar = topBar(),
    bottomBar = bottomNavigationBar,
    containerColor = AppTheme.colors.background,
    content = { paddingValues -> },
)
