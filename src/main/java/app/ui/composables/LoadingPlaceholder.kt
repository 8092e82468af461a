/*
 * Shows a loading indicator centered horizontally and vertically inside a column.
 */
package app.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

@Composable
internal fun LoadingPlaceholder(modifier: Modifier = Modifier) {
    // The test tag is added after the caller's modifier, so UI tests can find this placeholder by
    // that tag.
    Column(
        modifier = modifier.then(Modifier.testTag("LOADING_PLACEHOLDER_TEST_TAG")),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        LoadingIndicator()
    }
}
