package app.filesystem3

import app.crypto.BytesTransformer
import app.filesystem3.MutableRecord.NotWorkspaceMutableRecord.Known
import app.filesystem3.MutableRecord.NotWorkspaceMutableRecord.Known.NotVolumeMutableRecord.DirectoryMutableRecord
import app.filesystem3.MutableRecord.NotWorkspaceMutableRecord.Known.NotVolumeMutableRecord.FileMutableRecord
import app.filesystem3.MutableRecord.NotWorkspaceMutableRecord.Known.NotVolumeMutableRecord.TrashMutableRecord
import app.filesystem3.MutableRecord.NotWorkspaceMutableRecord.Known.VolumeMutableRecord

// Copies the block's ids into the record, together with the transformed content id.
fun Known.encryptRecord(block: BlockRef, cryptography: BytesTransformer): Known =
    this.withContentIds(block.blockKey, block.contentId, cryptography.transform(block.contentId), this.parentMutableRecordId)

/**
 * The cast assumes withContentIds keeps the DirectoryMutableRecord subtype, and any other result
 * throws ClassCastException. A null list replaces the existing metadata with null.
 */
fun DirectoryMutableRecord.encryptDirectory(block: BlockRef, list: List<CloudAssetMetadata>?, cryptography: BytesTransformer): DirectoryMutableRecord = this.encryptRecord(block,cryptography).let { it as DirectoryMutableRecord }.copy(cloudAssetMetadata = list)
/**
 * Follows the same cast rule as encryptDirectory. A null thumbnailContentId overwrites any earlier
 * one.
 */
fun FileMutableRecord.encryptFile(block: BlockRef, cryptography: BytesTransformer, thumbnailContentId: String?): FileMutableRecord = this.encryptRecord(block,cryptography).let { it as FileMutableRecord }.copy(thumbnailContentId = thumbnailContentId)

/**
 * A null name is stored as null rather than ignored. Known subtypes other than these four come
 * back unchanged.
 */
fun Known.withName(name: String?): Known =
    when (this) {
        is DirectoryMutableRecord -> this.copy(name = name)
        is FileMutableRecord -> this.copy(name = name)
        is TrashMutableRecord -> this.copy(name = name)
        is VolumeMutableRecord -> this.copy(name = name)
        else -> this
    }

// The current parent is kept as the previous parent of the moved record.
fun Known.moveTo(parentMutableRecordId: String, volumeMutableRecordId:String): Known =
    when (this) {
        is DirectoryMutableRecord -> this.copy(parentMutableRecordId = parentMutableRecordId, previousParentMutableRecordId = this.parentMutableRecordId, volumeMutableRecordId = volumeMutableRecordId)
        is FileMutableRecord -> this.copy(parentMutableRecordId = parentMutableRecordId, previousParentMutableRecordId = this.parentMutableRecordId, volumeMutableRecordId = volumeMutableRecordId)
        else -> this
    }
