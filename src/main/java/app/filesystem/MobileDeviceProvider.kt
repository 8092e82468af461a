/*
 * Returns the remote device record for this phone and registers one when the signed-in user has
 * none with this device's id. The user id comes from the authentication manager and the device id
 * from the injected create task. The device list for that user is then searched for that device
 * id. When no match is found, a new Device is built from the phone model and the clock,
 * registered, and returned.
 */
package app.filesystem

import android.content.Context
import android.os.Build
import app.account.DeviceSource
import app.logging.api.withTrace
import authentication.AuthenticationManager
import com.cyrelor.android.modules.network.domain.model.Device
import java.time.Clock
import java.time.Instant
import time.stamp.IsoDateTime

/**
 * The timestamp is read from this clock, so passing a fixed Clock gives a fixed epoch-second
 * value.
 */
class MobileDeviceProvider(
    private val clock: Clock = IsoDateTime.clock(),
    private val authenticationManager: suspend () -> AuthenticationManager,
    private val deviceRemoteDataSource: suspend () -> DeviceSource,
    private val getDeviceIdUseCase: suspend () -> CreateFolderTask,
) : DisposeTask {

    override suspend fun dispose(context: Context): Device =
        withTrace(
            "[ACCOUNT] Getting mobile device...",
            "[ACCOUNT] Successfully retrieved mobile device.",
            "[ACCOUNT] Failed to retrieve mobile device.",
        ) {
            val userId = authenticationManager().getUserId()
            // The device id is matched against each listed device's deviceId, so it must be the
            // same id the device was registered under earlier.
            val deviceId = getDeviceIdUseCase().create3(context)
            // Register this device remotely when it is not listed for the user yet.
            deviceRemoteDataSource().listDevices(userId).firstOrNull { it.deviceId == deviceId }
                ?: Device(
                    deviceId = deviceId,
                    1L,
                    settings = Device.Contribution(
                        contributionInGigaBytes = "1",
                        deviceName = Build.MODEL,
                        operatingSystem = "Android",
                        timestamp = Instant.now(clock).epochSecond,
                    ),
                ).also { device ->
                    deviceRemoteDataSource().registerDevice(
                        userId,
                        device,
                    )
                }
        }
}
