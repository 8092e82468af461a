/*
 * Declares one suspending call that takes a Context and a mutable record id, returning nothing.
 */
package app.filesystem

import android.content.Context

interface ClearUserTask {
   suspend fun clearUser(context: Context, mutableRecordId: String)
}
