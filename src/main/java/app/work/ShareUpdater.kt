/*
 * Internal contract taking a context and a locator, returning a flow of unspecified element type.
 */
package app.work

import android.content.Context
import app.filesystem3.FileSystemLocator
import kotlinx.coroutines.flow.Flow

internal fun interface ShareUpdater {
    suspend fun updateShare(
        context: Context,
        fileSystemLocator: FileSystemLocator,
    ): Flow<*>
}
