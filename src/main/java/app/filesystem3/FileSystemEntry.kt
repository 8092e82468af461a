package app.filesystem3

import java.time.OffsetDateTime

/**
 * A row of `file_system_entry`. Its remote id is the mutable record id. A parent directory id, when
 * set, is the entry's parent; otherwise the parent volume id is, and an entry with neither has no
 * parent (a trashed entry).
 */
data class FileSystemEntry(
    override val id: Long,
    val lastUpdateDateTime: OffsetDateTime,
    val mutableRecordId: String,
    val isLocalOnly: Boolean,
    val isTrashed: Boolean,
    val parentDirectoryId: Long?,
    val name: String,
    val parentVolumeId: Long?,
    val path: String?,
    val sizeInBytes: Long?,
    val type: FileSystemEntryType,
    val cloudAssetMetadata: CloudAssetMetadata?,
) : Entity, EntityWithId {

    override val remoteId: String
        get() = mutableRecordId

    /** The same entry under another local row id, as the upsert writes it over an existing row. */
    override fun withId(id: Long): FileSystemEntry = copy(id = id)

    enum class FileSystemEntryType {
        FILE,
        DIRECTORY,
    }
}
