/*
 * Declares one suspending call taking a directory's record id and name, a parent-is-volume flag,
 * and the parent's record id.
 */
package app.filesystem

import android.content.Context

interface ConfigureAccountTask {
   suspend fun configure(context: Context, directoryMutableRecordId: String, directoryName: String, parentIsVolume: Boolean, parentMutableRecordId: String)
}
