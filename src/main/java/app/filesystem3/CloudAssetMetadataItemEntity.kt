/*
 * Ties a CloudAssetMetadata to an id and a directory record id, and satisfies Entity2 through the
 * id.
 */
package app.filesystem3

class CloudAssetMetadataItemEntity(
    override val id: Long,
    val directoryMutableRecordId: String,
    val cloudAssetMetadata: CloudAssetMetadata
) : Entity2 {
    /**
     * Equality needs all three fields to match, so the same metadata stored under two ids or two
     * directory records gives unequal entities. The metadata is compared through its own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CloudAssetMetadataItemEntity

        if (id != other.id) return false
        if (directoryMutableRecordId != other.directoryMutableRecordId) return false
        if (cloudAssetMetadata != other.cloudAssetMetadata) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + directoryMutableRecordId.hashCode()
        result = 31 * result + cloudAssetMetadata.hashCode()
        return result
    }

    override fun toString(): String {
        return "CloudAssetMetadataItemEntity(id=$id, directoryMutableRecordId=$directoryMutableRecordId, cloudAssetMetadata=$cloudAssetMetadata)"
    }
}
