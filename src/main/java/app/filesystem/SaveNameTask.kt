/*
 * Declares one suspending call that takes a Context and a record id, returning nothing.
 */
package app.filesystem

import android.content.Context

interface SaveNameTask {
   suspend fun saveName(context: Context, recordId: String)
}
