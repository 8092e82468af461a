package app.filesystem3

import androidx.room.Embedded

/**
 * A row of the `trash_and_all_detail` view: a trashed entry, with its details.
 */
data class ItemWrapper(
    @Embedded
    val entry: FileSystemEntryAndAllDetailView,
)
