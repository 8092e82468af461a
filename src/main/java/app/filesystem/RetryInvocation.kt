package app.filesystem

import app.filesystem3.DriveId
import app.filesystem3.Item

/**
 * Calls [FileRenamer] with the captured name, item and file system pointer.
 */
class RetryInvocation(
    private val renamer: FileRenamer,
    private val name: String,
    private val item: Item,
    private val fileSystemPointer: DriveId.FileSystemPointer,
) {
    /**
     * Every call reruns the rename with the same captured name, item and pointer.
     */
    suspend operator fun invoke() = renamer.callRenameEntry(name, item, fileSystemPointer)
}
