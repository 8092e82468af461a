/*
 * Suspending device calls keyed by user id; the registered device may be null.
 */
package app.account

import com.cyrelor.android.modules.network.domain.model.Device

interface DeviceSource {
    suspend fun registerDevice(userId: String, device: Device?)

    suspend fun listDevices(userId: String): List<Device>
}
