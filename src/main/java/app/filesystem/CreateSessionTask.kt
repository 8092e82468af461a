/*
 * Declares one suspending call taking a record id, a batch id, an operation method, a suspending
 * Float progress callback and a work UUID.
 */
package app.filesystem

import android.content.Context

import app.event.FileOperationMethod

import java.util.UUID

interface CreateSessionTask {
   suspend fun createSession(context: Context, mutableRecordId: String, fileBatchId: String, method: FileOperationMethod, block: suspend (Float) -> Unit, workId: UUID)
}
