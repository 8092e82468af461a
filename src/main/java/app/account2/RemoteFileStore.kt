/*
 * Suspending thumbnail calls that take the caller's Context; only the list form returns anything,
 * a map to EntryContext.
 */
package app.account2

import android.content.Context

import app.filesystem3.EntryContext

interface RemoteFileStore {

    suspend fun generateThumbnails(context: Context, mutableRecordIds: List<String>): Map<String, EntryContext>

    suspend fun generateThumbnail(context: Context, mutableRecordId: String)
}
