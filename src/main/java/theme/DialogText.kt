package theme

import android.content.Context
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import app.typography.formatProgress

/** [style] in bold. */
fun bold(style: TextStyle): TextStyle = style.copy(fontWeight = FontWeight.Bold)

/** "x of y" for a download at [progress] (0..1) of [totalBytesToDownload] bytes. */
fun rememberCurrentFileSizeFormatted(context: Context, progress: Float, totalBytesToDownload: Long): String =
    formatProgress(context, progress, totalBytesToDownload)
