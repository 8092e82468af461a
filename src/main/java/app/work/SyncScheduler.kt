/*
 * Declares scheduleSync, one suspending call taking an Android Context and returning nothing.
 */
package app.work

import android.content.Context

interface SyncScheduler {
    suspend fun scheduleSync(context: Context)
}
