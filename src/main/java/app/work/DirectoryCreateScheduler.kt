package app.work

import android.content.Context
import app.account2.FileSystemEntryRepository
import app.crypto.BytesTransformer
import app.filesystem3.DriveId
import app.filesystem3.EntryRoot
import app.filesystem3.Item
import app.logging.api.withTrace
import com.cyrelor.android.modules.work.manager.StartDirectoryCreateWorker
import java.time.Clock
import java.time.OffsetDateTime
import time.stamp.IsoDateTime

/**
 * Records the new folder locally first, then starts a worker to create it remotely.
 */
class DirectoryCreateScheduler(
    private val clock: Clock = IsoDateTime.clock(),
    private val cryptography: suspend () -> BytesTransformer,
    private val fileSystemEntryRepository: suspend () -> FileSystemEntryRepository,
) : FileCopier {
    override suspend fun copyFile(context: Context, name: String, entryRoot: EntryRoot) {
        withTrace(
            "[DIRECTORY_OPERATION] Invoking Start directory create use case.",
            "[DIRECTORY_OPERATION] Start directory create work started.",
            "[DIRECTORY_OPERATION] Failed to start directory create work.",
        ) {
            // The generated name is stored as the folder's name and passed to the worker, while
            // the user's name travels as plainName.
            val generatedName = cryptography().generateName()
            val isVolumeRoot = entryRoot is EntryRoot.VolumeRoot
            // Taken from the injected clock, so a fixed Clock gives a fixed timestamp.
            val folderItem = Item.FolderItem.LocalFolderItem(
                name = generatedName,
                plainName = name,
                lastModified = OffsetDateTime.now(clock),
                parent = when {
                    // A volume root is referenced by its id directly, and any other parent by a
                    // remote request carrying that id.
                    isVolumeRoot -> DriveId.FileSystemPointer.IdRef(entryRoot.value.id)
                    else -> DriveId.FileSystemPointer.RemoteRequest(entryRoot.value.id)
                },
            )
            // Inserted before the worker starts, so the local entry remains even if starting the
            // worker throws.
            fileSystemEntryRepository().insert(folderItem)
            StartDirectoryCreateWorker.start(
                context,
                generatedName,
                name,
                isVolumeRoot,
                entryRoot.value.remoteId,
            )
        }
    }
}
