package app.filesystem3

/**
 * entity exposes the root as a plain Entity whichever variant holds it.
 */
sealed class EntryRoot(
    val entity: Entity,
) {

    data class Volume(val value: VolumeEntity) : EntryRoot(value)

    data class Directory(val value: Item.FolderItem) : EntryRoot(value)
}
