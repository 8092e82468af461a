/*
 * Takes a context and a locator and returns a flow of unspecified element type.
 */
package app.work

import android.content.Context
import app.filesystem3.FileSystemLocator
import kotlinx.coroutines.flow.Flow

fun interface MetadataUpdater {
    suspend fun updateMetadata(
        context: Context,
        fileSystemLocator: FileSystemLocator,
    ): Flow<*>
}
