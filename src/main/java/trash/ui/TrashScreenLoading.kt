/*
 * Shows the trash screen while its content is loading: a Scaffold with a back-arrow top bar, the
 * caller's bottom bar, and a full-size loading placeholder inside a card. The back arrow only
 * calls onNavigateToFileExplorer, and no trash actions are offered in this state. The whole
 * scaffold carries a test tag, so tests can tell the loading state from the loaded screen.
 */
package trash.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.typography.AppTheme
import app.typography.Strings
import app.ui.composables.CardWrapper
import app.ui.composables.CustomTopAppBar
import app.ui.composables.LoadingPlaceholder
import app.ui.composables.NavigationIcon
import app.ui.composables.TextSource

@Composable
internal fun TrashScreenLoading(
    bottomNavigationBar: @Composable () -> Unit,
    onNavigateToFileExplorer: () -> Unit
) {
    // In the content column the scaffold insets are applied as padding before the surface
    // background. The surface colour therefore fills only the area between the bars, while
    // containerColor shows behind the bars.
    Scaffold(
        modifier = Modifier.testTag("TRASH_SCREEN_LOADING_TEST_TAG"),
        topBar = {
            CustomTopAppBar(
                navigationIcon = NavigationIcon.IconButton(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    onClick = { onNavigateToFileExplorer() }
                ),
                title = TextSource.SingleLineValue.ResourceValue(Strings.TRASH_DRAWER_TITLE)
            )
        },
        bottomBar = bottomNavigationBar,
        containerColor = AppTheme.colors.background,
        content = { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .background(color = AppTheme.colors.surface),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The card and the placeholder both fill the maximum size, so the loading area
                // spans all the space between the bars.
                CardWrapper(
                    modifier = Modifier.fillMaxSize(),
                    content = {
                        LoadingPlaceholder(
                            modifier = Modifier.fillMaxSize()
                        )
                    }
                )
            }
        }
    )
}
