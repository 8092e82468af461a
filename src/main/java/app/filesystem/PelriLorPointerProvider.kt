/*
 * Produces a flow of directory locators for photo backup. An explicit directoryId yields a
 * single-element flow. Otherwise, each distinct settings entry is resolved to a local directory,
 * and that directory's id is wrapped in a locator.
 */
package app.filesystem

import app.account2.RemoteStateStore
import app.filesystem3.FileSystemLocator
import app.logging.api.withTrace
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * Use case to get the [FileSystemLocator] of the [File] where photos need to be synced to.
 */
class PelriLorPointerProvider(
    private val getDirectoryLocallyUseCase: suspend () -> RenameItemTask,
    private val pelriLorSettingsRepository: suspend () -> RemoteStateStore
) : SetDelayTask {
    override suspend fun delay(directoryId: Long?): Flow<FileSystemLocator.DirectoryLocator> =
        withTrace(
            start = "[PHOTO_BACKUP] Getting Photo Backup file system pointer...",
            success = "[PHOTO_BACKUP] Successfully retrieved Photo Backup file system pointer.",
            failure = "[PHOTO_BACKUP] Failed to retrieve Photo Backup file system pointer."
        ) {
            // distinctUntilChanged stops repeated identical settings emissions from triggering
            // another rename lookup and emitting a duplicate locator. The rename factory is
            // resolved inside map, once per distinct entry.
            if (directoryId != null) flowOf(FileSystemLocator.DirectoryLocator(directoryId = directoryId))
            else pelriLorSettingsRepository()
                .getPelriLorEntries()
                .distinctUntilChanged()
                .map { getDirectoryLocallyUseCase().rename(it.directoryRemoteId) }
                .map { FileSystemLocator.DirectoryLocator(directoryId = it.id) }
        }
}
