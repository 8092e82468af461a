/*
 * Internal functional contract for a suspending action given only a context.
 */
package app.work

import android.content.Context

internal fun interface ThumbnailLoader {
    suspend fun loadThumbnails(
        context: Context,
    )
}
