package app.work

import android.content.Context
import app.account2.FileSystemEntryRepository
import app.crypto.BytesTransformer
import app.event.AnalyticsEventTracker
import app.event.Event
import app.filesystem3.DriveId
import app.filesystem3.Item
import app.filesystem3.PelriLorEntry
import app.logging.api.withTrace
import app.result.unwrap as getOrThrow
import time.stamp.IsoDateTime.clock as defaultClock
import app.account2.RemoteStateStore as PelriLorSettingsRepository
import app.account2.RemoteProfileStore as UserRepository
import app.account2.RemoteWorkStore as VolumeRepository
import app.filesystem.withTrace
import authentication.AuthenticationManager
import com.cyrelor.android.modules.logger.di.Log
import com.cyrelor.android.modules.work.manager.pelrilor.EnablePelriLorWorker
import com.cyrelor.android.modules.work.manager.pelrilor.PelriLorSchedulerWorker
import java.time.Clock
import java.time.OffsetDateTime

/**
 * Each dependency is a suspend factory, called again at every use instead of being held.
 */
class PelriLorEnablerImpl(
    private val analytics: suspend () -> AnalyticsEventTracker,
    private val authenticationManager: suspend () -> AuthenticationManager,
    private val clock: Clock = defaultClock(),
    private val cryptography: suspend () -> BytesTransformer,
    private val fileSystemEntryRepository: suspend () -> FileSystemEntryRepository,
    private val pelriLorSettingsRepository: suspend () -> PelriLorSettingsRepository,
    private val userRepository: suspend () -> UserRepository,
    private val volumeRepository: suspend () -> VolumeRepository,
) : TrashEmptier {
    /**
     * Three paths, tried in order: stored settings are re-enabled; a directory named by the
     * profile's mid that also exists locally is reused; otherwise a new one is created. Only the
     * first two start PelriLorSchedulerWorker directly.
     */
    override suspend fun emptyTrash(context: Context) {
        "[PHOTO_BACKUP] Enabling Photo Backup...".withTrace("[PHOTO_BACKUP] Photo Backup enabled.", "[PHOTO_BACKUP] Failed to enable Photo Backup.") {
            // Fetch the Photo Backup settings to see if we enabled the feature earlier on.
            val pelriLorSettings = pelriLorSettingsRepository().get()

            Log.d("[PHOTO_BACKUP] Photo Backup settings: $pelriLorSettings")
            // If Photo Backup was already enabled for this account earlier on, simply configure and enable it for this
            // particular device.
            if (pelriLorSettings != null) {
                Log.i("[PHOTO_BACKUP] Photo Backup is already configured, enabling it.")
                // Only the enabled flag changes, so the folder mid already stored in the settings
                // is kept.
                pelriLorSettingsRepository().setEnabled(true)
                analytics().onEvent(Event.PelriLorEnabled(true))
                PelriLorSchedulerWorker.enqueue(context)
                return@withTrace
            }

            // Retrieve an Auth Token.
            val authToken = authenticationManager().getUserId()

            // Check if the user profile contains the mutable record ID of the Photo Backup Directory: the
            // 'Photo Backup' directory has already been created in the past.
            val currentUserProfile = userRepository().getUser(authToken).getOrThrow()
            // A null mid means the profile names no directory, so the code skips straight to
            // creating one.
            val pelriLorDirectoryMid = currentUserProfile.pelriLorDirectoryMutableRecordId
            Log.d("[PHOTO_BACKUP] Previous Photo Backup directory mutable record ID: $pelriLorDirectoryMid")
            // If we have the ID, update the local entry's adoption status.
            if (pelriLorDirectoryMid != null) {
                // This runs before the lookup, even when getByMid then returns null. In that case
                // a new directory with a new mid is created.
                fileSystemEntryRepository().updateAdoptionStatus(context, pelriLorDirectoryMid)
                // Fetch the Photo Backup folder
                val pelriLorDirectory = fileSystemEntryRepository().getByMid(pelriLorDirectoryMid)
                Log.d("[PHOTO_BACKUP] Photo Backup directory: $pelriLorDirectory")
                // If the local folder exists, enable the feature for this user and return.
                if (pelriLorDirectory != null) {
                    Log.i("[PHOTO_BACKUP] Photo Backup directory already exists, configuring and enabling Photo Backup.")
                    val pelriLorSettings = PelriLorEntry(
                        directoryRemoteId = pelriLorDirectoryMid,
                        pelriLorEnabled = true,
                        false,
                    )
                    pelriLorSettingsRepository().put(pelriLorSettings)
                    analytics().onEvent(Event.PelriLorEnabled(true))
                    PelriLorSchedulerWorker.enqueue(context)
                    return@withTrace
                }
            }

            Log.i("[PHOTO_BACKUP] Creating Photo Backup directory, configuring and enabling Photo Backup.")

            // Create the 'Photo Backup' directory in the user's local volume *LOCALLY ONLY*: choose a mutable record ID
            // for it.
            val spApiEncryptionKey = cryptography().generateRandomHash()
            val myLocalVolume = volumeRepository().getVolumeIds()
            // The same random bytes are passed to this entry, stored as the settings' folder mid
            // and handed to EnablePelriLorWorker, so all three carry one value.
            val myPhysicalFile = Item.FolderItem.LocalFolderItem(
                0L,
                spApiEncryptionKey,
                false,
                OffsetDateTime.now(clock),
                "Photo Backup",
                DriveId.FileSystemPointer.IdRef(myLocalVolume.id),
                emptyList(),
            )
            // This saves the entry locally only. The account-side step runs later in
            // EnablePelriLorWorker, using the volume's remoteId.
            fileSystemEntryRepository().saveNewEntry(myPhysicalFile)

            Log.i("[PHOTO_BACKUP] Photo Backup directory created locally.")

            // Enable the feature for this user/device combination.
            val newPelriLorSettings = PelriLorEntry(
                directoryRemoteId = spApiEncryptionKey,
                pelriLorEnabled = true,
                false,
            )
            pelriLorSettingsRepository().put(newPelriLorSettings)

            Log.i("[PHOTO_BACKUP] Photo Backup enabled locally.")
            // Analytics reports the feature as enabled before the worker has started.
            analytics().onEvent(Event.PelriLorEnabled(true))

            // Enable Photo Backup for the account.
            EnablePelriLorWorker.enqueue(context, myLocalVolume.remoteId, spApiEncryptionKey, "Photo Backup")
            Log.i("[PHOTO_BACKUP] Enable Photo Backup worker started.")
        }
    }

    companion object
}

// The settings store's and the tracker's names for what this use case calls get/setEnabled/put/onEvent.
private suspend fun PelriLorSettingsRepository.get() = getPelriLorSettings()

private suspend fun PelriLorSettingsRepository.setEnabled(enabled: Boolean) = setPelriLorEnabled(enabled)

private suspend fun PelriLorSettingsRepository.put(settings: PelriLorEntry) = savePelriLorSettings(settings)

private suspend fun AnalyticsEventTracker.onEvent(event: Event) = track(event)
