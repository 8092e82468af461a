/*
 * Models a block reference as one of two variants that share a key, a content id and a byte size;
 * only Volume also carries a dedupKey.
 */
package app.filesystem3

sealed class BlockRef(
    open val blockKey: ByteArray,
    open val contentId: String,
    open val sizeInBytes: Long
) {

    /**
     * The generated equals and hashCode compare the ByteArray fields by reference, not by content.
     */
    data class Volume(
        override val blockKey: ByteArray,
        override val contentId: String,
        override val sizeInBytes: Long,
        val dedupKey: ByteArray
    ) : BlockRef(blockKey, contentId, sizeInBytes)

    // Non-volume reference type
    data class NotVolume(
        override val blockKey: ByteArray,
        override val contentId: String,
        override val sizeInBytes: Long
    ) : BlockRef(blockKey, contentId, sizeInBytes)
}
