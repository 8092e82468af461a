/*
 * Shows the centered caption text from R.string.eula_text with its two links coloured, and opens
 * an EulaDialog for whichever link was tapped. A tap sets the saveable eulaType, the dialog is
 * composed while it is non-null, and dismissing sets it back to null, which removes the dialog.
 */
package app.authentication.ui

import android.text.SpannableString
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextAlign
import ui.eula.EulaDialog
import ui.eula.EulaType as FailedUploadCleaner
import com.cyrelor.android.hivedisk.R
import app.typography.AppTheme
import app.typography.buildAnnotatedString

@Composable
internal fun Eula() {
    // Held with rememberSaveable so an open dialog survives activity recreation such as rotation;
    // null means no dialog is shown.
    var eulaType: FailedUploadCleaner? by rememberSaveable { mutableStateOf<FailedUploadCleaner?>(null) }
    eulaType?.let {
        EulaDialog(it, onDismiss = { eulaType = null })
    }
    val textRaw: CharSequence = LocalContext.current.getText(R.string.eula_text)
    val textSpannable: SpannableString = SpannableString.valueOf(textRaw)
    // The lambda maps each item's value to a style: the two link tags get the link colour, and any
    // other value gets null.
    val textWithUrls: AnnotatedString = textSpannable.buildAnnotatedString {
        when (it.value) {
            "EULA_LINK" -> SpanStyle(
                color = AppTheme.colors.link,
            )
            "SIMPLIFIED_EULA_LINK" -> SpanStyle(
                color = AppTheme.colors.link,
            )
            else -> null
        }
    }
    ClickableText(
        textWithUrls,
        style = AppTheme.typography.caption.copy(
            color = AppTheme.colors.textSecondary,
            textAlign = TextAlign.Center,
        ),
        onClick = { index: Int ->
            if (textWithUrls.getStringAnnotations("EULA_LINK", index, index).firstOrNull() != null) {
                eulaType = FailedUploadCleaner.FULL
            }
            if (textWithUrls.getStringAnnotations("SIMPLIFIED_EULA_LINK", index, index).firstOrNull() != null) {
                // Checked after the full link, so if both tags covered the same index the
                // easy-to-read variant would be shown.
                eulaType = FailedUploadCleaner.EASY_TO_READ
            }
        }
    )
}
