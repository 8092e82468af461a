/*
 * Models drive entries as an immutable sealed hierarchy. Every item has a local id, a remote id, a
 * trash flag, a last-update time, a name and an optional parent pointer, and is either a file or a
 * folder. A file holds at most one CloudAssetMetadata, and a folder holds a nullable list of them.
 * Concrete leaves are data classes that redeclare every field as an override, so reads through any
 * base type return the leaf's values, and equality, hashing and copy use only the leaf's
 * constructor fields. Sealing lets a when over Item be checked for exhaustiveness.
 */
package app.filesystem3

import java.time.OffsetDateTime

/**
 * Subclasses override these open properties, so reads go to the overrides rather than to the
 * values passed up here. A null parent means the item has no parent pointer.
 */
sealed class Item(
    override val id: Long,
    override val remoteId: String,
    open val isTrashed: Boolean,
    open val lastUpdateDateTime: OffsetDateTime,
    open val name: String,
    open val parent: DriveId.FileSystemPointer?
) : Entity {

    /**
     * The trashed argument only feeds Item's constructor, because isTrashed is redeclared abstract
     * below and each file subclass must supply it. A subclass that does not override path exposes
     * whatever value it passes up here.
     */
    sealed class FileItem(
        id: Long,
        remoteId: String,
        trashed: Boolean,
        lastUpdateDateTime: OffsetDateTime,
        name: String,
        parent: DriveId.FileSystemPointer?,
        private val metadata: CloudAssetMetadata?,
        open val path: String?
    ) : Item(
        id, remoteId, trashed, lastUpdateDateTime,
        name, parent
    ) {

        /**
         * This is abstract, with no default, so each concrete file must supply its own metadata.
         * Null means the file has no cloud metadata.
         */
        abstract val cloudAssetMetadata: CloudAssetMetadata?

        abstract override val isTrashed: Boolean

        /**
         * Passes null as path to FileItem and declares no path override, so a plain file's path
         * reads null unless a leaf overrides it. Plain files carry no size.
         */
        sealed class PlainFileItem(
            id: Long,
            remoteId: String,
            override val isTrashed: Boolean,
            override val lastUpdateDateTime: OffsetDateTime,
            name: String,
            parent: DriveId.FileSystemPointer?,
            val metadata: CloudAssetMetadata?,
        ) : FileItem(id, remoteId, isTrashed, lastUpdateDateTime, name, parent, metadata, null) {
            /**
             * Equality and copy cover only these seven fields, so path, which stays null here,
             * plays no part. The same value is passed up as both metadata and cloudAssetMetadata.
             */
            data class RemotePlainFileItem(
                override val id: Long,
                override val remoteId: String,
                override val isTrashed: Boolean,
                override val lastUpdateDateTime: OffsetDateTime,
                override val name: String,
                override val parent: DriveId.FileSystemPointer?,
                override val cloudAssetMetadata: CloudAssetMetadata?
            ) : PlainFileItem(id, remoteId, isTrashed, lastUpdateDateTime, name, parent, cloudAssetMetadata)
        }

        /**
         * The private constructor means only the nested LocalSizedFileItem and RemoteSizedFileItem can extend this, so every
         * sized file is one of those two.
         */
        sealed class SizedFileItem private constructor(
            id: Long,
            remoteId: String,
            override val isTrashed: Boolean,
            override val lastUpdateDateTime: OffsetDateTime,
            name: String,
            parent: DriveId.FileSystemPointer?,
            override val path: String?,
            open val sizeInBytes: Long,
            val metadata: CloudAssetMetadata?
        ) : FileItem(id, remoteId, isTrashed, lastUpdateDateTime, name, parent, metadata, path) {

            /**
             * A local and a remote sized file with identical fields are never equal, because data class
             * equality also compares the class.
             */
            data class LocalSizedFileItem(
                override val id: Long,
                override val remoteId: String,
                override val isTrashed: Boolean,
                override val lastUpdateDateTime: OffsetDateTime,
                override val name: String,
                override val parent: DriveId.FileSystemPointer?,
                override val path: String?,
                override val sizeInBytes: Long,
                override val cloudAssetMetadata: CloudAssetMetadata?
            ) : SizedFileItem(id, remoteId, isTrashed, lastUpdateDateTime, name, parent, path, sizeInBytes, cloudAssetMetadata)

            data class RemoteSizedFileItem(
                override val id: Long,
                override val remoteId: String,
                override val isTrashed: Boolean,
                override val lastUpdateDateTime: OffsetDateTime,
                override val name: String,
                override val parent: DriveId.FileSystemPointer?,
                override val path: String?,
                override val sizeInBytes: Long,
                override val cloudAssetMetadata: CloudAssetMetadata?
            ) : SizedFileItem(id, remoteId, isTrashed, lastUpdateDateTime, name, parent, path, sizeInBytes, cloudAssetMetadata)

        }
    }

    /**
     * Unlike the file classes, this metadata argument is a plain parameter that is never stored,
     * so each leaf must supply cloudAssetMetadata itself.
     */
    sealed class FolderItem(
        id: Long,
        remoteId: String,
        trashed: Boolean,
        lastUpdateDateTime: OffsetDateTime,
        name: String,
        parent: DriveId.FileSystemPointer?,
        cloudAssetMetadata: List<CloudAssetMetadata>?,
    ) : Item(id, remoteId, trashed, lastUpdateDateTime, name, parent) {
        /**
         * A null list and an empty list are different values, so two folders that differ only in
         * this are not equal.
         */
        abstract val cloudAssetMetadata: List<CloudAssetMetadata>?

        data class LocalFolderItem(
            override val id: Long,
            override val remoteId: String,
            override val isTrashed: Boolean,
            override val lastUpdateDateTime: OffsetDateTime,
            override val name: String,
            override val parent: DriveId.FileSystemPointer?,
            override val cloudAssetMetadata: List<CloudAssetMetadata>?
        ) : FolderItem(id, remoteId, isTrashed, lastUpdateDateTime, name, parent, cloudAssetMetadata)

        /**
         * Has exactly the same fields as LocalFolderItem, so only the class tells a remote folder
         * from a local one. Code that treats both alike must match both.
         */
        data class RemoteFolderItem(
            override val id: Long,
            override val remoteId: String,
            override val isTrashed: Boolean,
            override val lastUpdateDateTime: OffsetDateTime,
            override val name: String,
            override val parent: DriveId.FileSystemPointer?,
            override val cloudAssetMetadata: List<CloudAssetMetadata>?
        ) : FolderItem(id, remoteId, isTrashed, lastUpdateDateTime, name, parent, cloudAssetMetadata)
    }
}
