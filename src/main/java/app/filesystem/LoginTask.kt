/*
 * Declares one suspending call that takes a Context and a mutable record id.
 */
package app.filesystem

import android.content.Context

interface LoginTask {
   suspend fun login(context: Context, mutableRecordId: String)
}
