/*
 * Describes graph nodes as a sealed hierarchy in which each kind fixes the element type of its
 * children list and carries a version number. Directory and volume nodes share the VersionedDag
 * branch and hold items. Trash holds placed entries, a workspace holds volumes plus one trash
 * entry, and a file holds chunks. abstractCopy lets callers rebuild any node from an untyped list
 * without knowing its concrete kind, keeping every other field.
 */
package app.filesystem3

sealed class Dag2(
    open val children: List<RecordEntry>,
    open val version: Int
) {
    /**
     * Callers must pass children of the subclass's element type. Each override casts every
     * element, so a wrong type throws ClassCastException. A null version keeps the current one, so
     * a node at version 3 copied with null stays at 3.
     */
    abstract fun abstractCopy(children: List<*>, version: Int? = null): Dag2

    sealed class VersionedDag(
        override val children: List<RecordEntry.Item>,
        override val version: Int
    ) : Dag2(children, version) {
        data class DirectoryDag(
            override val children: List<RecordEntry.Item>,
            override val version: Int,
            val name: String,
            val volumeMid: String
        ) : VersionedDag(children, version) {
            override fun abstractCopy(children: List<*>, version: Int?): DirectoryDag =
                copy(
                    children.map { it as RecordEntry.Item },
                    version = version ?: this.version,
                    name = name,
                    volumeMid = volumeMid
                )
        }

        data class VolumeDag(
            override val children: List<RecordEntry.Item> = emptyList(),
            override val version: Int,
            val name: String
        ) : VersionedDag(children, version) {
            override fun abstractCopy(children: List<*>, version: Int?): VolumeDag =
                copy(
                    children.map { it as RecordEntry.Item },
                    version = version ?: this.version,
                    name = name
                )
        }
    }

    data class TrashDag(
        override val children: List<RecordEntry.Placed> = emptyList(),
        override val version: Int
    ) : Dag2(children, version) {
        override fun abstractCopy(children: List<*>, version: Int?): TrashDag =
            copy(children.map { it as RecordEntry.Placed }, version = version ?: this.version)
    }

    /**
     * abstractCopy copies trash unchanged; only children and version can be replaced.
     */
    data class WorkspaceDag(
        override val children: List<RecordEntry.Volume>,
        override val version: Int,
        val trash: RecordEntry.Trash
    ) : Dag2(children, version) {
        override fun abstractCopy(children: List<*>, version: Int?): WorkspaceDag =
            copy(children.map { it as RecordEntry.Volume }, version = version ?: this.version, trash = trash)
    }

    data class FileDag(
        override val children: List<RecordEntry.Chunk>,
        val name: String,
        override val version: Int
    ) : Dag2(children, version) {
        override fun abstractCopy(children: List<*>, version: Int?): FileDag =
            copy(children.map { it as RecordEntry.Chunk }, name = name, version = version ?: this.version)
    }
}
