/*
 * Renders the empty-trash message: a full-width column, tagged for UI tests, that leaves a fixed
 * gap at the top and then shows one line of body text in the secondary text colour, centred
 * horizontally.
 */
package trash.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.material3.Text
import androidx.compose.ui.unit.dp
import app.trash.TrashStrings
import app.typography.AppTheme

@Composable
internal fun EmptyPlaceholder() {
    Column(
        modifier = Modifier
            .testTag("TRASH_EMPTY_PLACEHOLDER_TEST_TAG")
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The column packs its children to the top, so this 56 dp spacer alone sets how far the
        // text sits below the top edge.
        Spacer(modifier = Modifier.height(56.dp))
        Text(
            text = stringResource(TrashStrings.EMPTY_PLACEHOLDER_TEXT),
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.body
        )
    }
}
