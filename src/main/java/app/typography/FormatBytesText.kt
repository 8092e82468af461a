package app.typography

import android.content.Context

/**
 * formatBytesText as the subtitles call it, on the size itself.
 */
fun Long.formatBytesText(context: Context, decimals: Int): String = formatBytesText(this, context, decimals)
