/*
 * Declares one suspending call that takes a Context and a Long volume id.
 */
package app.filesystem

import android.content.Context

interface ThrottleTask {
   suspend fun throttle(context: Context, volumeId: Long)
}
