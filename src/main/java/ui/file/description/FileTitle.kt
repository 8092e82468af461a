/*
 * Renders a file title as a single themed line that is cut off with an ellipsis when it is too
 * long, with an optional test tag that defaults to empty.
 */
package ui.file.description

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import app.typography.AppTheme

@Composable
internal fun FileTitle(
    testTag: String = "",
    title: String,
) {
    Text(
        modifier = Modifier.testTag(testTag),
        text = title,
        style = AppTheme.typography.title,
        color = AppTheme.colors.titleText,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}
