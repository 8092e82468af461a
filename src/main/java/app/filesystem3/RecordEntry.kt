/*
 * A sealed hierarchy of immutable record views that all carry an id, name, byte size and version.
 * Chunk, Trash and Volume add nothing to these four fields. Item groups the Directory and File
 * subtypes, and Placed groups Directory and File subtypes that also hold a parent id, a volume id
 * and a trash timestamp. Converters in the companion turn a Placed record into an Item by dropping
 * those three extra fields. Because the base class is sealed, a `when` over RecordEntry can be
 * exhaustive.
 */
package app.filesystem3

/**
 * Record identified by its mutable record id, with its name, size in bytes and version.
 */
sealed class RecordEntry(open val mutableRecordId: String, open val name: String, open val sizeInBytes: Long, open val version: Int) {

     /**
      * A Chunk has no parent or volume id.
      */
     data class Chunk(
         override val mutableRecordId: String,
         override val name: String,
         override val sizeInBytes: Long,
         override val version: Int,
     ) : RecordEntry(mutableRecordId, name, sizeInBytes, version)

    /**
     * These are member extensions, so callers outside RecordEntry must import them from the
     * companion to use them.
     */
    companion object {
        /**
         * This keeps the id, name, size and version. It drops the trash timestamp, parent and
         * volume, and it accepts any Placed record.
         */
        fun Placed.toItemDirectory(): Item.Directory =
            Item.Directory(mutableRecordId, name, sizeInBytes, version)

        /**
         * This applies the same field mapping as toItemDirectory, but it produces an Item.File.
         */
        fun Placed.toItemFile(): Item.File =
            Item.File(mutableRecordId, name, sizeInBytes, version)
    }

    /**
     * Items carry no placement fields; Placed holds that information separately.
     */
    sealed class Item(
        override val mutableRecordId: String,
        override val name: String,
        override val sizeInBytes: Long,
        override val version: Int,
     ) : RecordEntry(mutableRecordId, name, sizeInBytes, version) {
         /**
          * Data class equality also checks the class, so a Directory is never equal to a File that
          * has the same four values.
          */
         data class Directory(
             override val mutableRecordId: String,
             override val name: String,
             override val sizeInBytes: Long,
             override val version: Int,
         ) : Item(mutableRecordId, name, sizeInBytes, version)

         /**
          * A File has the same fields as Directory and is a distinct type only for matching on it.
          */
         data class File(
             override val mutableRecordId: String,
             override val name: String,
             override val sizeInBytes: Long,
             override val version: Int,
         ) : Item(mutableRecordId, name, sizeInBytes, version)
    }

    /**
     * Trash holds no trash timestamp; only Placed records have one.
     */
    data class Trash(
        override val mutableRecordId: String,
        override val name: String,
        override val sizeInBytes: Long,
        override val version: Int,
    ) : RecordEntry(mutableRecordId, name, sizeInBytes, version)

    /**
     * Record located under a parent inside a volume, with its trash timestamp.
     */
    sealed class Placed(
        override val mutableRecordId: String,
        override val name: String,
        override val sizeInBytes: Long,
        override val version: Int,
        open val trashTimestampEpochSeconds: Long,
        open val parentMutableRecordId: String,
        open val volumeMutableRecordId: String,
    ): RecordEntry(mutableRecordId, name, sizeInBytes, version) {
        /**
         * The constructor order (name, parent, size, timestamp, version, volume) differs from the
         * supertype's order, so positional calls must follow this list.
         */
        data class Directory(
             override val mutableRecordId: String,
             override val name: String,
             override val parentMutableRecordId: String,
             override val sizeInBytes: Long,
             override val trashTimestampEpochSeconds: Long,
             override val version: Int,
             override val volumeMutableRecordId: String,
         ) : Placed(mutableRecordId, name, sizeInBytes, version, trashTimestampEpochSeconds, parentMutableRecordId, volumeMutableRecordId)
        /**
         * This uses the same parameter order as Placed.Directory, so swapping two String arguments
         * still compiles silently.
         */
        data class File(
             override val mutableRecordId: String,
             override val name: String,
             override val parentMutableRecordId: String,
             override val sizeInBytes: Long,
             override val trashTimestampEpochSeconds: Long,
             override val version: Int,
             override val volumeMutableRecordId: String,
         ) : Placed(mutableRecordId, name, sizeInBytes, version, trashTimestampEpochSeconds, parentMutableRecordId, volumeMutableRecordId)
    }

    /**
     * A Volume holds only the four shared fields.
     */
    data class Volume(
        override val mutableRecordId: String,
        override val name: String,
        override val sizeInBytes: Long,
        override val version: Int,
    ) : RecordEntry(mutableRecordId, name, sizeInBytes, version)
}
