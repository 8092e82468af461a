/*
 * Declares one suspending call that takes a Context and a Long directory id.
 */
package app.filesystem

import android.content.Context

interface ScheduleRetryTask {
   suspend fun schedule(context: Context, directoryId: Long)
}
