/*
 * Builds a confirmation sheet that asks one thing by filling the general BottomSheet's header slot
 * with an icon, a title, a message, a confirm button and a "not now" text button. Colours and text
 * styles come from AppTheme. The confirm button calls onConfirm alone, while the cancel button and
 * the sheet's own dismiss both call onDismiss.
 */
package bottomsheet

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import com.cyrelor.android.hivedisk.R
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.composables.FilledButtonCta1LabelLargeStrong

/**
 * A sheet that asks one thing: an image, a title, a message, a confirm button and a way out. A
 * dismiss (swipe, outside tap or the cancel button) calls [onDismiss] only.
 */
@Composable
fun BottomSheet(
    image: ImageVector,
    title: String,
    message: String,
    confirmText: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The header and onDismiss parameters select the slot-taking BottomSheet, not this function.
    // The title has 16 dp of padding on every side but the message only at the sides, so the gap
    // between them comes from the title's bottom padding alone.
    BottomSheet(
        header = {
            Icon(image, contentDescription = null, modifier = Modifier.size(48.dp), tint = AppTheme.colors.iconPrimary)
            Text(title, modifier = Modifier.padding(16.dp), color = AppTheme.colors.textPrimary, style = AppTheme.typography.title, textAlign = TextAlign.Center)
            Text(message, modifier = Modifier.padding(horizontal = 16.dp), color = AppTheme.colors.textSecondary, style = AppTheme.typography.body, textAlign = TextAlign.Center)
            FilledButtonCta1LabelLargeStrong(modifier = Modifier.fillMaxWidth().padding(16.dp), onClick = onConfirm, text = confirmText)
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.permission_not_now), color = AppTheme.colors.textSecondary) }
        },
        onDismiss = onDismiss,
    )
}
