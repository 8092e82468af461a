package app.filesystem3

sealed class Dag2(
    open val children: List<*>,
    open val version: Int
) {
    /**
     * Returns the same subtype with the given children; a null version keeps the current one, and
     * other fields are kept.
     */
    abstract fun abstractCopy(children: List<*>, version: Int? = null): Dag2

    /**
     * Only DirectoryDag and VolumeDag are versioned; TrashDag, WorkspaceDag and FileDag extend
     * Dag2 directly.
     */
    sealed class VersionedDag(
        override val children: List<*>,
        override val version: Int
    ) : Dag2(children, version)

    data class TrashDag(
        override val children: List<*> = emptyList<Any>(),
        override val version: Int
    ) : Dag2(children, version) {
        override fun abstractCopy(children: List<*>, version: Int?): TrashDag =
            copy(children, version = version ?: this.version)
    }

    data class WorkspaceDag(
        override val children: List<*>,
        override val version: Int,
        val trash: Node.Trash
    ) : Dag2(children, version) {
        /**
         * Copy is shallow, so the same trash node is shared with the original.
         */
        override fun abstractCopy(children: List<*>, version: Int?): WorkspaceDag =
            copy(children, version = version ?: this.version, trash = trash)
    }

    data class DirectoryDag(
        override val children: List<*>,
        override val version: Int,
        val name: String,
        val volumeMid: String
    ) : VersionedDag(children, version) {
        override fun abstractCopy(children: List<*>, version: Int?): DirectoryDag =
            copy(
                children,
                version = version ?: this.version,
                name = name,
                volumeMid = volumeMid
            )
    }

    /**
     * Name precedes version here, so copy passes both by name.
     */
    data class FileDag(
        override val children: List<*>,
        val name: String,
        override val version: Int
    ) : Dag2(children, version) {
        override fun abstractCopy(children: List<*>, version: Int?): FileDag =
            copy(children, name = name, version = version ?: this.version)
    }

    data class VolumeDag(
        override val children: List<*> = emptyList<Any>(),
        override val version: Int,
        val name: String
    ) : VersionedDag(children, version) {
        override fun abstractCopy(children: List<*>, version: Int?): VolumeDag =
            copy(
                children,
                version = version ?: this.version,
                name = name
            )
    }
}
