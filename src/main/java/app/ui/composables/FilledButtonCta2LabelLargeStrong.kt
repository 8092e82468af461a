package app.ui.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.cta2FillModified
import app.theme.cta2StrokeModified
import app.theme.cta2TextModified
import app.typography.AppTheme

@Composable
fun FilledButtonCta2LabelLargeStrong(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    alignment: P0.d_2? = null,
    onClick: () -> Unit = {},
    text: String,
) {
    // The stroke comes from the same palette as the fill and text, and stays the same when
    // disabled.
    val border = BorderStroke(1.dp, cta2StrokeModified(AppTheme.colors))
    // Disabled colors equal the enabled ones, so enabled changes only whether clicks are handled,
    // not how the button looks.
    val colors =
        ButtonDefaults.buttonColors(
            containerColor = cta2FillModified(AppTheme.colors),
            contentColor = cta2TextModified(AppTheme.colors),
            disabledContainerColor = cta2FillModified(AppTheme.colors),
            disabledContentColor = cta2TextModified(AppTheme.colors),
        )
    val textStyle = AppTheme.typography.labelLargeStrong

    TextButton(
        modifier = modifier,
        border = border,
        enabled = enabled,
        colors = colors,
        alignment = alignment,
        onClick = onClick,
        text = text,
        textStyle = textStyle,
    )
}
