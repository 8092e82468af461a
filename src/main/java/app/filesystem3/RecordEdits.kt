/*
 * Extension functions that return edited copies of metadata records and never change the receiver.
 * encryptRecord copies a block's key and content id into the record, adds the SHA-256 hex of the
 * content id computed inside the BytesTransformer scope, and passes the record's own contentIdHash
 * through unchanged. encryptDirectory and encryptFile build on encryptRecord and then set one
 * field specific to their subtype. withName sets only updateDate, and moveTo sets the parent and
 * volume ids.
 */
package app.filesystem3

import app.crypto.BytesTransformer
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord.DirectoryMutableRecord
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord.FileMutableRecord
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord.TrashMutableRecord
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.VolumeMutableRecord

// Copies the block's ids into the record, together with the transformed content id.
fun MetadataMutableRecord.encryptRecord(block: BlockRef, cryptography: BytesTransformer): MetadataMutableRecord =
    this.withContentIds(block.blockKey, block.contentId, with(cryptography) { block.contentId.sha256Hex() }, this.contentIdHash)

/**
 * The result of encryptRecord is cast back to DirectoryMutableRecord, so the cast throws
 * ClassCastException if withContentIds returns another subtype; cloudAssetMetadata is replaced
 * outright, and a null list clears it.
 */
fun DirectoryMutableRecord.encryptDirectory(block: BlockRef, list: List<CloudAssetMetadata>?, cryptography: BytesTransformer): DirectoryMutableRecord = this.encryptRecord(block,cryptography).let { it as DirectoryMutableRecord }.copy(cloudAssetMetadata = list)
/**
 * The content ids are applied first and the thumbnail after, both on the copy; a null
 * thumbnailContentId overwrites any earlier value rather than keeping it.
 */
fun FileMutableRecord.encryptFile(block: BlockRef, cryptography: BytesTransformer, thumbnailContentId: String?): FileMutableRecord = this.encryptRecord(block,cryptography).let { it as FileMutableRecord }.copy(thumbnailContentId = thumbnailContentId)

/**
 * A null date is stored as null rather than ignored. Known subtypes other than these four come
 * back unchanged.
 */
fun MetadataMutableRecord.withName(updateDate: String?): MetadataMutableRecord =
    when (this) {
        is DirectoryMutableRecord -> this.copy(updateDate = updateDate)
        is FileMutableRecord -> this.copy(updateDate = updateDate)
        is TrashMutableRecord -> this.copy(updateDate = updateDate)
        is VolumeMutableRecord -> this.copy(updateDate = updateDate)
        else -> this
    }

/**
 * Only directories and files move, with both ids replaced together; trash, volume and any other
 * subtype come back unchanged, so a caller sees no error when nothing moved.
 */
fun MetadataMutableRecord.moveTo(parentMutableRecordId: String, volumeMutableRecordId:String): MetadataMutableRecord =
    when (this) {
        is DirectoryMutableRecord -> this.copy(parentMutableRecordId = parentMutableRecordId, volumeMutableRecordId = volumeMutableRecordId)
        is FileMutableRecord -> this.copy(parentMutableRecordId = parentMutableRecordId, volumeMutableRecordId = volumeMutableRecordId)
        else -> this
    }
