/*
 * Renders a full-width, rounded, clickable surface that shows a referral link. Tapping it copies
 * the link to the clipboard and switches the surface to a "copied" look with a fixed color, a
 * copied label and a check icon. The public entry always starts uncopied, while the internal
 * variant takes the starting state as a parameter. The copy helper writes a plain-text clip and
 * shows a toast only on older Android versions. Any failure during the copy is logged and not
 * rethrown.
 */
package referral.link

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.cyrelor.android.modules.logger.di.Log
import app.typography.AppTheme
import com.cyrelor.android.hivedisk.R

/**
 * Always passes false, so the first render shows the link itself.
 */
@Composable
fun CopyReferralLinkButton(link: String, modifier: Modifier = Modifier) =
    CopyReferralLinkButtonInternal(
        initiallyCopied = false,
        link = link,
        modifier = modifier,
    )

/**
 * Exposes the starting state so the copied look can be rendered without a tap.
 */
@Composable
fun CopyReferralLinkButtonInternal(
    initiallyCopied: Boolean,
    link: String,
    modifier: Modifier = Modifier,
) {
    // Nothing here sets this back to false, so after a tap the button stays copied while it
    // remains in the composition. The remember block reads initiallyCopied only on first
    // composition, so later changes to that argument are ignored.
    var copied by remember {
        mutableStateOf(initiallyCopied)
    }

    val context = LocalContext.current

    val containerColor = if (copied) Color(0xFF0CCE6B) else AppTheme.colors.primary
    // Once copied, the label replaces the link on screen.
    val text = if (copied) context.getString(R.string.referral_link_copied) else link

    Surface(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .clickable {
                // Copies link rather than the displayed text, so repeat taps still copy the link.
                // The flag is set even if the copy failed, because the helper catches its own
                // errors.
                context.copyToClipboard(text = link)
                copied = true
            }
            .defaultMinSize(minHeight = 56.dp),
        color = containerColor,
    ) {
        Row(
            modifier = Modifier
                .padding(vertical = 8.dp, horizontal = 8.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Spacer(modifier = Modifier.width(8.dp))

            // weight(1f) gives the text the width left after the spacers and icon. A long link is
            // only truncated on screen.
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                color = if (copied) AppTheme.colors.onPrimary else AppTheme.colors.secondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = if (copied) AppTheme.typography.labelLarge else AppTheme.typography.bodySmall,
            )

            Spacer(modifier = Modifier.width(20.dp))

            // Color.Unspecified draws no background, so the circle appears only when copied.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(20.dp))
                    .background(if (copied) AppTheme.colors.primary else Color.Unspecified)
                    .padding(8.dp),
                contentAlignment = Alignment.Center,
            ) {
                // Color.Unspecified as the tint keeps the vector's own colors.
                Icon(
                    imageVector = ImageVector.vectorResource(id = if (copied) R.drawable.ic_check else R.drawable.ic_copy),
                    contentDescription = null,
                    tint = Color.Unspecified,
                )
            }
        }
    }
}

/**
 * The default label and message are resolved from this receiver context each time the function is
 * called.
 */
fun Context.copyToClipboard(
    label: String = this.getString(R.string.referral_link_label),
    text: String,
    message: String = this.getString(R.string.referral_link_copied),
) {
    try {
        val clipboardManager =
            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(label, text)
        clipboardManager.setPrimaryClip(clip)
        // Android 13 and later show their own clipboard confirmation, so the toast is limited to
        // API 32 and below to avoid a duplicate.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    } catch (exception: Exception) {
        // Catches every exception, including a failed cast of the system service.
        Log.e("[REFERRAL] Failed to copy Referral Link to clipboard.", exception)
    }
}
