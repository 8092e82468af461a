package app.filesystem3

import androidx.room.Embedded

/**
 * A row of the `file_system_entry_filtered` view: an entry that is not trashed, with its details.
 */
data class ChildRecord(
    @Embedded
    val entry: FileSystemEntryAndAllDetailView,
)
