/*
 * Wraps a numeric id in a sealed hierarchy where each case hands its own field up to value, so
 * callers can read value directly or use when to branch on the case.
 */
package app.filesystem3

sealed class DriveId(val value: Long) {
    data class Workspace(val workspaceId: Long) : DriveId(workspaceId) {
        override fun toString(): String {
            return "Workspace(id=$workspaceId)"
        }
    }

    /**
     * For both subclasses, folderId and value hold the same number.
     */
    sealed class FileSystemPointer(val folderId: Long) : DriveId(folderId) {
        data class IdRef(val volumeId: Long) : FileSystemPointer(volumeId) {
            override fun toString(): String {
                return "Volume(id=$volumeId)"
            }
        }

        data class RemoteRequest(val directoryId: Long) : FileSystemPointer(directoryId) {
            override fun toString(): String {
                return "Directory(id=$directoryId)"
            }
        }
    }
}
