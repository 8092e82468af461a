/*
 * Models every kind of mutable record as one sealed class tree, so a `when` over a record can list
 * each concrete kind and be exhaustive without an else branch. Each level adds fields. The root
 * holds the seven shared identifier fields, and SizedMutableRecord adds a size and an optional
 * expiry. MetadataMutableRecord adds create and update dates plus withContentIds, and the leaf
 * data classes add fields only their kind has. Every leaf overrides the inherited properties with
 * its own constructor vals and also forwards them to its parent's constructor, and fields a kind
 * never has are passed up as fixed nulls.
 */
package app.filesystem3

/**
 * The properties are open so that subclasses can override them with their own constructor vals,
 * and reading one through a MutableRecord2 reference returns the leaf's field. Only blockKey,
 * contentId and mutableRecordId are non-null. parentMutableRecordId and volumeMutableRecordId can
 * be non-null only in directory and file records, because every other leaf passes null for both.
 */
sealed class MutableRecord2(
    open val blockKey: ByteArray,
    open val contentId: String,
    open val contentIdHash: String?,
    open val mutableRecordId: String,
    open val parentMutableRecordId: String?,
    open val previousContentIdHash: String?,
    open val volumeMutableRecordId: String?,
) {
    /**
     * Workspace records have no size, expiry or dates and sit outside SizedMutableRecord, so code
     * that needs sizeInBytes has to match SizedMutableRecord first. The constructor has no
     * parameters for the parent and volume ids, so they stay null even after copy.
     */
    data class WorkspaceMutableRecord(
        override val blockKey: ByteArray,
        override val contentId: String,
        override val contentIdHash: String?,
        override val mutableRecordId: String,
        override val previousContentIdHash: String?,
    ) : MutableRecord2(
        blockKey = blockKey,
        contentId = contentId,
        contentIdHash = contentIdHash,
        mutableRecordId = mutableRecordId,
        parentMutableRecordId = null,
        previousContentIdHash = previousContentIdHash,
        volumeMutableRecordId = null,
    )

    /**
     * Adds a non-null sizeInBytes and a nullable expiry in epoch seconds to the root fields. Its
     * only branches are Unknown and MetadataMutableRecord, so a `when` over a SizedMutableRecord
     * needs just those two cases.
     */
    sealed class SizedMutableRecord(
        override val blockKey: ByteArray,
        override val contentId: String,
        override val contentIdHash: String?,
        override val mutableRecordId: String,
        override val parentMutableRecordId: String?,
        override val previousContentIdHash: String?,
        open val expiryTimestampEpochSeconds: Long?,
        open val sizeInBytes: Long,
        override val volumeMutableRecordId: String?
    ) : MutableRecord2(
        blockKey = blockKey,
        contentId = contentId,
        contentIdHash = contentIdHash,
        mutableRecordId = mutableRecordId,
        parentMutableRecordId = parentMutableRecordId,
        previousContentIdHash = previousContentIdHash,
        volumeMutableRecordId = volumeMutableRecordId
    ) {
        /**
         * Unknown is sized but has no dates and does not implement withContentIds, so its content
         * identifiers can only be replaced through its generated copy. dedupKey is nullable here
         * but required on VolumeMutableRecord. It is not a base-class property, so reading it
         * needs a smart cast to one of those two classes.
         */
        data class Unknown(
            override val blockKey: ByteArray,
            override val contentId: String,
            override val contentIdHash: String?,
            override val expiryTimestampEpochSeconds: Long?,
            override val mutableRecordId: String,
            override val previousContentIdHash: String?,
            override val sizeInBytes: Long,
            val dedupKey: ByteArray?
        ) : SizedMutableRecord(
            blockKey = blockKey,
            contentId = contentId,
            contentIdHash = contentIdHash,
            mutableRecordId = mutableRecordId,
            parentMutableRecordId = null,
            previousContentIdHash = previousContentIdHash,
            expiryTimestampEpochSeconds = expiryTimestampEpochSeconds,
            sizeInBytes = sizeInBytes,
            volumeMutableRecordId = null,
        )

        /**
         * The dates are kept as plain strings and are never parsed or checked here, so their
         * format is whatever the code that builds the record supplies. The subtypes are
         * ItemMutableRecord and VolumeMutableRecord, and each concrete one implements
         * withContentIds through its own data-class copy.
         */
        sealed class MetadataMutableRecord(
            override val blockKey: ByteArray,
            override val contentId: String,
            override val contentIdHash: String?,
            override val expiryTimestampEpochSeconds: Long?,
            override val mutableRecordId: String,
            override val parentMutableRecordId: String?,
            override val previousContentIdHash: String?,
            override val sizeInBytes: Long,
            override val volumeMutableRecordId: String?,
            open val createDate: String?,
            open val updateDate: String?,
        ) : SizedMutableRecord(
            blockKey = blockKey,
            contentId = contentId,
            contentIdHash = contentIdHash,
            mutableRecordId = mutableRecordId,
            parentMutableRecordId = parentMutableRecordId,
            previousContentIdHash = previousContentIdHash,
            expiryTimestampEpochSeconds = expiryTimestampEpochSeconds,
            sizeInBytes = sizeInBytes,
            volumeMutableRecordId = volumeMutableRecordId
        ) {
            // Copy of this record with new content identifiers; all other fields are kept.
            abstract fun withContentIds(
                blockKey: ByteArray,
                contentId: String,
                contentIdHash: String?,
                previousContentIdHash: String?
            ): MetadataMutableRecord

            // Adds no fields or behaviour of its own. It groups chunk, directory, file and trash
            // records so that a `when` can handle all four in one branch, apart from volume
            // records.
            sealed class ItemMutableRecord(
                override val blockKey: ByteArray,
                override val contentId: String,
                override val contentIdHash: String?,
                override val createDate: String?,
                override val expiryTimestampEpochSeconds: Long?,
                override val mutableRecordId: String,
                override val parentMutableRecordId: String?,
                override val previousContentIdHash: String?,
                override val sizeInBytes: Long,
                override val updateDate: String?,
                override val volumeMutableRecordId: String?,
            ) : MetadataMutableRecord(
                blockKey = blockKey,
                contentId = contentId,
                contentIdHash = contentIdHash,
                createDate = createDate,
                expiryTimestampEpochSeconds = expiryTimestampEpochSeconds,
                mutableRecordId = mutableRecordId,
                parentMutableRecordId = parentMutableRecordId,
                previousContentIdHash = previousContentIdHash,
                sizeInBytes = sizeInBytes,
                updateDate = updateDate,
                volumeMutableRecordId = volumeMutableRecordId
            ) {
                /**
                 * Chunks take no dates, parent or volume ids in their constructor and pass null
                 * for all four. A chunk therefore reports null createDate and updateDate even
                 * though it inherits them from MetadataMutableRecord.
                 */
                data class ChunkMutableRecord(
                    override val blockKey: ByteArray,
                    override val contentId: String,
                    override val contentIdHash: String?,
                    override val expiryTimestampEpochSeconds: Long?,
                    override val mutableRecordId: String,
                    override val previousContentIdHash: String?,
                    override val sizeInBytes: Long,
                ) : ItemMutableRecord(
                    blockKey = blockKey,
                    contentId = contentId,
                    contentIdHash = contentIdHash,
                    createDate = null,
                    expiryTimestampEpochSeconds = expiryTimestampEpochSeconds,
                    mutableRecordId = mutableRecordId,
                    parentMutableRecordId = null,
                    previousContentIdHash = previousContentIdHash,
                    sizeInBytes = sizeInBytes,
                    volumeMutableRecordId = null,
                    updateDate = null
                ) {
                    /**
                     * The return type is inferred from copy as ChunkMutableRecord, a subtype of
                     * the declared MetadataMutableRecord. That makes the override covariant, so a
                     * caller holding a chunk gets a chunk back without a cast. For example,
                     * passing contentId "c2" keeps mutableRecordId, sizeInBytes and expiry
                     * unchanged and replaces only the four given values.
                     */
                    override fun withContentIds(
                        blockKey: ByteArray,
                        contentId: String,
                        contentIdHash: String?,
                        previousContentIdHash: String?
                    ) =
                        copy(
                            blockKey = blockKey,
                            contentId = contentId,
                            contentIdHash = contentIdHash,
                            previousContentIdHash = previousContentIdHash
                        )
                }

                /**
                 * This is one of the two leaves whose constructor accepts parent and volume ids.
                 * cloudAssetMetadata is a star-projected List<*>?, so its elements come out as
                 * Any? and a caller must check their types before use.
                 */
                data class DirectoryMutableRecord(
                    override val blockKey: ByteArray,
                    override val contentId: String,
                    override val contentIdHash: String?,
                    override val createDate: String?,
                    override val expiryTimestampEpochSeconds: Long?,
                    override val mutableRecordId: String,
                    override val parentMutableRecordId: String?,
                    override val previousContentIdHash: String?,
                    override val sizeInBytes: Long,
                    override val updateDate: String?,
                    override val volumeMutableRecordId: String?,
                    val cloudAssetMetadata: List<*>?
                ) : ItemMutableRecord(
                    blockKey = blockKey,
                    contentId = contentId,
                    contentIdHash = contentIdHash,
                    createDate = createDate,
                    expiryTimestampEpochSeconds = expiryTimestampEpochSeconds,
                    mutableRecordId = mutableRecordId,
                    parentMutableRecordId = parentMutableRecordId,
                    previousContentIdHash = previousContentIdHash,
                    sizeInBytes = sizeInBytes,
                    updateDate = updateDate,
                    volumeMutableRecordId = volumeMutableRecordId
                ) {
                    /**
                     * copy is shallow. The new record holds the same cloudAssetMetadata list
                     * object and the same date strings as the original, so mutating that list
                     * through another reference shows up in both records.
                     */
                    override fun withContentIds(
                        blockKey: ByteArray,
                        contentId: String,
                        contentIdHash: String?,
                        previousContentIdHash: String?
                    ) =
                        copy(
                            blockKey = blockKey,
                            contentId = contentId,
                            contentIdHash = contentIdHash,
                            previousContentIdHash = previousContentIdHash
                        )
                }

                /**
                 * Carries parent and volume ids like directories. thumbnailContentId is a
                 * separate, nullable identifier that is not tied to contentId by anything in this
                 * class.
                 */
                data class FileMutableRecord(
                    override val blockKey: ByteArray,
                    override val contentId: String,
                    override val contentIdHash: String?,
                    override val createDate: String?,
                    override val expiryTimestampEpochSeconds: Long?,
                    override val mutableRecordId: String,
                    override val parentMutableRecordId: String?,
                    override val previousContentIdHash: String?,
                    override val sizeInBytes: Long,
                    override val updateDate: String?,
                    override val volumeMutableRecordId: String?,
                    val thumbnailContentId: String?,
                ) : ItemMutableRecord(
                    blockKey = blockKey,
                    contentId = contentId,
                    contentIdHash = contentIdHash,
                    createDate = createDate,
                    expiryTimestampEpochSeconds = expiryTimestampEpochSeconds,
                    mutableRecordId = mutableRecordId,
                    parentMutableRecordId = parentMutableRecordId,
                    previousContentIdHash = previousContentIdHash,
                    sizeInBytes = sizeInBytes,
                    updateDate = updateDate,
                    volumeMutableRecordId = volumeMutableRecordId
                ) {
                    /**
                     * Only the four content fields change, so thumbnailContentId keeps its old
                     * value. If a new thumbnail id is also needed, the caller must change it with
                     * copy, for example record.withContentIds(k, "c2", h,
                     * p).copy(thumbnailContentId = "t2").
                     */
                    override fun withContentIds(
                        blockKey: ByteArray,
                        contentId: String,
                        contentIdHash: String?,
                        previousContentIdHash: String?
                    ) =
                        copy(
                            blockKey = blockKey,
                            contentId = contentId,
                            contentIdHash = contentIdHash,
                            previousContentIdHash = previousContentIdHash
                        )
                }

                /**
                 * Trash records keep dates, size and expiry but fix parent and volume ids to null.
                 * They also have no thumbnail or cloud metadata fields, so building one from a
                 * file or directory record cannot carry those values over.
                 */
                data class TrashMutableRecord(
                    override val blockKey: ByteArray,
                    override val contentId: String,
                    override val contentIdHash: String?,
                    override val createDate: String?,
                    override val expiryTimestampEpochSeconds: Long?,
                    override val mutableRecordId: String,
                    override val previousContentIdHash: String?,
                    override val sizeInBytes: Long,
                    override val updateDate: String?,
                ) : ItemMutableRecord(
                    blockKey = blockKey,
                    contentId = contentId,
                    contentIdHash = contentIdHash,
                    createDate = createDate,
                    expiryTimestampEpochSeconds = expiryTimestampEpochSeconds,
                    mutableRecordId = mutableRecordId,
                    parentMutableRecordId = null,
                    previousContentIdHash = previousContentIdHash,
                    sizeInBytes = sizeInBytes,
                    updateDate = updateDate,
                    volumeMutableRecordId = null
                ) {
                    /**
                     * Because the constructor hard-codes null for the parent and volume ids, the
                     * copied record also reports null for both. For example, changing contentId
                     * from "a" to "b" keeps mutableRecordId, sizeInBytes, both dates and the
                     * expiry as they were.
                     */
                    override fun withContentIds(
                        blockKey: ByteArray,
                        contentId: String,
                        contentIdHash: String?,
                        previousContentIdHash: String?
                    ) =
                        copy(
                            blockKey = blockKey,
                            contentId = contentId,
                            contentIdHash = contentIdHash,
                            previousContentIdHash = previousContentIdHash
                        )
                }
            }

            // Volumes extend MetadataMutableRecord directly rather than ItemMutableRecord, so a
            // branch matching ItemMutableRecord never receives one. Their parent and volume ids
            // are always null, and unlike Unknown they require a non-null dedupKey.
            data class VolumeMutableRecord(
                override val blockKey: ByteArray,
                override val contentId: String,
                override val contentIdHash: String?,
                override val createDate: String?,
                override val expiryTimestampEpochSeconds: Long?,
                override val mutableRecordId: String,
                override val previousContentIdHash: String?,
                override val sizeInBytes: Long,
                override val updateDate: String?,
                val dedupKey: ByteArray
            ) : MetadataMutableRecord(
                blockKey = blockKey,
                contentId = contentId,
                contentIdHash = contentIdHash,
                createDate = createDate,
                expiryTimestampEpochSeconds = expiryTimestampEpochSeconds,
                mutableRecordId = mutableRecordId,
                parentMutableRecordId = null,
                previousContentIdHash = previousContentIdHash,
                sizeInBytes = sizeInBytes,
                volumeMutableRecordId = null,
                updateDate = updateDate
            ) {
                /**
                 * The copy reuses the same dedupKey array object, and the new blockKey array is
                 * stored as passed without being copied. Writing into either array after the call
                 * therefore changes what the record holds.
                 */
                override fun withContentIds(
                    blockKey: ByteArray,
                    contentId: String,
                    contentIdHash: String?,
                    previousContentIdHash: String?
                ) =
                    copy(
                        blockKey = blockKey,
                        contentId = contentId,
                        contentIdHash = contentIdHash,
                        previousContentIdHash = previousContentIdHash
                    )
            }
        }
    }
}
