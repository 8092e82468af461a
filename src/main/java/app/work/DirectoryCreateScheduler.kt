/*
 * Creates a folder by first recording it locally and then enqueuing background work to create it
 * remotely. A random hash from the cryptography supplier becomes the folder's remote id and is
 * inserted through the repository. The worker then gets the same hash, the name, the root flag and
 * the root's remote id. The order matters, because an insert that throws stops the worker from
 * being enqueued.
 */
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
            // The generated id is the folder's record id, stored and passed to the worker with the
            // user's name.
            val generatedName = cryptography().generateRandomHash()
            // A volume-root parent is referenced by its local id, and any other root by a remote
            // request built from the same entity id.
            val isVolumeRoot = entryRoot is EntryRoot.VolumeRoot
            val folderItem = Item.FolderItem.LocalFolderItem(
                id = 0,
                remoteId = generatedName,
                isTrashed = false,
                name = name,
                lastUpdateDateTime = OffsetDateTime.now(clock),
                cloudAssetMetadata = null,
                parent = when {
                    isVolumeRoot -> DriveId.FileSystemPointer.IdRef(entryRoot.entity.id)
                    else -> DriveId.FileSystemPointer.RemoteRequest(entryRoot.entity.id)
                },
            )
            fileSystemEntryRepository().insert(folderItem)
            StartDirectoryCreateWorker.enqueue(
                context,
                generatedName,
                name,
                isVolumeRoot,
                entryRoot.entity.remoteId,
            )
        }
    }
}
