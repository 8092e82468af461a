/*
 * Declares one suspending download that takes a mutable record id and a new name.
 */
package app.filesystem

import android.content.Context

interface DownloadFileTask {
   suspend fun download(context: Context, mutableRecordId: String, newName: String)
}
