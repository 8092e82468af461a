/*
 * Declares prepareDevice, a suspending step given an Android Context, with no result returned.
 */
package app.work

import android.content.Context

interface DeviceSetup {
    suspend fun prepareDevice(context: Context)
}
