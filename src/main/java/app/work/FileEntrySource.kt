/*
 * Declares a source of download states for spaces, where the single-space lookup is built on the
 * list query.
 */
package app.work

import android.content.Context
import app.filesystem3.DownloadState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

interface FileEntrySource {

    suspend fun getFileEntries(
        context: Context,
        spaceId: String,
    ): Flow<DownloadState?> =
        queryFileEntries(context, listOf(spaceId))
            .map { it.firstOrNull() }

    suspend fun queryFileEntries(
        context: Context,
        spaceIds: List<String>,
    ): Flow<List<DownloadState>>
}
