/*
 * revokeLink suspends, then returns a Flow whose emissions are whole lists of DownloadState.
 */
package app.work

import android.content.Context
import app.filesystem3.DownloadState

import kotlinx.coroutines.flow.Flow

interface LinkRevoker {
    suspend fun revokeLink(context: Context): Flow<List<DownloadState>>
}
