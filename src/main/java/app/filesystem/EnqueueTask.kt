/*
 * Declares a suspending enqueue of one load state under an operation method, reporting progress
 * through a suspending Float callback.
 */
package app.filesystem

import android.content.Context

import app.event.FileOperationMethod
import app.filesystem3.FileEntryState

interface EnqueueTask {
   suspend fun enqueue(context: Context, file: FileEntryState.LoadState, method: FileOperationMethod, progress: suspend (Float) -> Unit)
}
