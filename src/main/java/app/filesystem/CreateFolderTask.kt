/*
 * Declares one suspending call that takes a Context and returns a String.
 */
package app.filesystem

import android.content.Context

interface CreateFolderTask {
   suspend fun create3(context: Context): String
}
