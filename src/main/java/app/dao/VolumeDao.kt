package app.dao

/**
 * The volume id DAO, with the volumes under a parent looked up by a [D] reference.
 */
abstract class VolumeDao<D> : WorkOperation() {
    abstract suspend fun fetchRootVolume(driveId: D): Map<String, Long>
}
