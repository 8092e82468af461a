/*
 * Declares one suspending call that takes a Context and returns a Device.
 */
package app.filesystem

import android.content.Context

import com.cyrelor.android.modules.network.domain.model.Device

interface DisposeTask {
   suspend fun dispose(context: Context): Device
}
