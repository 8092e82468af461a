/*
 * Wraps either a volume or a folder item as a root, exposing that same value as its entity.
 */
package app.filesystem3

sealed class EntryRoot(
    val entity: Entity,
) {

    data class VolumeRoot(val value: VolumeEntity) : EntryRoot(value)

    data class DirectoryRoot(val value: Item.FolderItem) : EntryRoot(value)
}
