package app.filesystem

import android.content.Context
import app.filesystem3.FileEntryState
import app.result.OperationResult

interface ApplySettingsTask {
   /**
    * The flag and the String are positional.
    */
   suspend fun applySettings(context: Context, shouldInflateIfNeeded: Boolean, mutableRecordId: String): OperationResult<FileEntryState>
}
