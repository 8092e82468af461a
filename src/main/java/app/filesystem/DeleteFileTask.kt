/*
 * Declares one suspending delete that takes a Context and a String id.
 */
package app.filesystem

import android.content.Context

interface DeleteFileTask {
   suspend fun delete(context: Context, id: String)
}
