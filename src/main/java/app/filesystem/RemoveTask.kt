/*
 * Declares a remove by String id; FileUploadPipeline implements it by moving that mutable record's
 * entry to the trash.
 */
package app.filesystem

import android.content.Context

interface RemoveTask {
   suspend fun remove(context: Context, value: String)
}
