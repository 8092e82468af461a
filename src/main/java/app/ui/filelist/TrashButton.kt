/*
 * Draws a small pill-shaped text button showing the trash label, whose colors and text style come
 * from the app theme according to the enabled flag.
 */
package app.ui.filelist

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.typography.Strings

@Composable
public fun TrashButton(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // enabled picks between the theme's enabled and disabled palettes, and the same choice drives
    // the content color and label style below.
    val containerColor =
        if (enabled) {
            AppTheme.colors.enabledContainer
        } else {
            AppTheme.colors.disabledContainer
        }
    val contentColor =
        if (enabled) {
            AppTheme.colors.enabledContent
        } else {
            AppTheme.colors.disabledContent
        }
    val labelStyle =
        if (enabled) {
            AppTheme.typography.enabledLabel
        } else {
            AppTheme.typography.disabledLabel
        }

    // The chosen colors fill TextButton's enabled slots, and its disabled slots get the same
    // colors at half alpha.
    val colors =
        ButtonDefaults.textButtonColors(
            containerColor = containerColor,
            contentColor = contentColor,
            disabledContainerColor = containerColor.copy(alpha = 0.5f),
            disabledContentColor = contentColor.copy(alpha = 0.5f),
        )

    val buttonModifier =
        modifier
            .height(24.dp)
            .testTag("TRASH_BUTTON_TEST_TAG")

    TextButton(
        onClick = onClick,
        modifier = buttonModifier,
        shape = RoundedCornerShape(999.dp),
        colors = colors,
        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 2.dp),
    ) {
        // One line with an ellipsis keeps long translations inside the fixed 24dp height.
        Text(
            text = stringResource(Strings.trashButtonLabel),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = labelStyle,
        )
    }
}
