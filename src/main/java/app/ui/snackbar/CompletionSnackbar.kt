/*
 * Renders the finished-state snackbar: a title, a message with the completed count set off inline,
 * a divider, and a row holding a learn-more link and a close icon. The public composable wraps the
 * private content in Snackbar and passes both callbacks through unchanged, so the caller decides
 * what closing or learning more does. No state is kept here; the count is printed exactly as
 * given.
 */
package app.ui.snackbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.files.ui.Strings
import app.typography.AppTheme
import app.typography.Drawables
import app.ui.composables.ImageButton
import app.ui.composables.TextButtonLink3LabelLargeStrong

// Displays a completion snackbar.
@Composable
fun CompletionSnackbar(
    modifier: Modifier = Modifier,
    onCloseClicked: () -> Unit,
    onLearnMoreClicked: () -> Unit,
    count: Int,
) = Snackbar(
    modifier = modifier,
    content = {
        CompletionSnackbarContent(
            countValue = count,
            onLearnMore = onLearnMoreClicked,
            onClose = onCloseClicked,
        )
    },
)

// Displays completion snackbar content.
@Composable
private fun CompletionSnackbarContent(
    countValue: Int,
    onLearnMore: () -> Unit,
    onClose: () -> Unit
) = Column(
    modifier = Modifier,
    verticalArrangement = Arrangement.spacedBy(5.dp),
    horizontalAlignment = Alignment.Start,
) {
    // The title is a fixed string resource and does not change with the count.
    Text(
        text = stringResource(Strings.pelriLorCompletedTitle),
        color = AppTheme.colors.primaryText,
        style = AppTheme.typography.titleSmall,
    )
    Text(
        // Message with the count shown in its own style.
        text = buildAnnotatedString {
            append(stringResource(Strings.pelriLorCompletedMessagePrefix))
            // Only the number takes the strong body span style, while prefix and suffix keep the
            // outer bodySmall style; for example, count 12 gives the prefix text, a strong "12",
            // then the suffix text.
            withStyle(AppTheme.typography.bodySmallStrong.toSpanStyle()) {
                append(countValue.toString())
            }
            // The suffix is appended after the styled block, so it falls outside the strong span.
            append(stringResource(Strings.pelriLorCompletedMessageSuffix))
        },
        color = AppTheme.colors.secondaryText,
        style = AppTheme.typography.bodySmall,
    )
    // Separates the message text from the action row below it.
    Divider(
        color = AppTheme.colors.divider,
    )
    // SpaceBetween across the full width puts the link at the start and the close icon at the end.
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TextButtonLink3LabelLargeStrong(
            onClick = onLearnMore,
            text = stringResource(Strings.learnMore),
        )
        // The close icon calls onClose directly on every click; this snackbar does not disable it.
        ImageButton(
            icon = ImageVector.vectorResource(id = Drawables.icClose),
            onClick = onClose,
        )
    }
}
