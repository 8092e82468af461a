/*
 * Produces a stable device identifier. When the Android ID is readable, it is hashed into a
 * name-based UUID; otherwise a UUID saved in session storage is reused, or a random one is created
 * and saved. A mutex shared by all instances serializes creation.
 */
package app.filesystem

import android.content.Context
import android.provider.Settings
import app.logging.api.withTrace
import app.session2.SessionStorage
import com.cyrelor.android.modules.logger.di.Log
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.UUID

public class DeviceIdRepository(
    private val preferences: suspend () -> SessionStorage,
) : CreateFolderTask {
    override suspend fun create3(context: Context): String =
        withTrace(
            message = "[ACCOUNT] Getting device ID...",
            successMessage = "[ACCOUNT] Successfully retrieved device ID.",
            errorMessage = "[ACCOUNT] Failed to retrieve device ID.",
        ) {
            val androidId =
                try {
                    Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                } catch (error: Throwable) {
                    Log.e("[ACCOUNT] Unable to retrieve Android device ID.", error)
                    // A failed lookup is treated like a missing ID and falls through to the stored
                    // fallback.
                    null
                }

            if (androidId != null) {
                // Name-based (version 3) UUID, so the same Android ID always maps to the same
                // string.
                return@withTrace UUID.nameUUIDFromBytes(androidId.toByteArray()).toString()
            }

            // Unlocked fast path; the lock is only taken when no ID has been saved yet.
            val existingDeviceId = this.preferences().getDefaultedDeviceId()
            if (existingDeviceId != null) {
                return@withTrace existingDeviceId
            }

            mutex.withLock {
                // Read again under the lock so concurrent callers end up with the same generated ID.
                val synchronizedExistingDeviceId = this.preferences().getDefaultedDeviceId()
                if (synchronizedExistingDeviceId != null) {
                    return@withTrace synchronizedExistingDeviceId
                }

                val generatedDeviceId = UUID.randomUUID().toString()
                this.preferences().saveDefaultedDeviceId(generatedDeviceId)
                generatedDeviceId
            }
        }

    public companion object {
        /**
         * Companion-level, so every instance shares one lock, whatever storage lambda it was
         * given.
         */
        private val mutex: Mutex = Mutex()
    }
}
