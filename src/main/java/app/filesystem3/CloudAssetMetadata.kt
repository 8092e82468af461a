/*
 * Holds descriptive metadata for one cloud asset, with an optional nested Location, and gives both
 * classes hand-written value equality. equals, hashCode and toString read the same fields, so
 * instances can serve as map keys and set members. When a field is added, equals and hashCode must
 * both be updated to keep them in step.
 */
package app.filesystem3

class CloudAssetMetadata(
    val cloudAssetIdentifier: String,
    val fileExtension: String,
    val fileSize: Long,
    val fileType: String,
    val creationTimestampEpochSeconds: Double,  // Seconds since the epoch (Unix time)
    val location: Location?            // Optional location
) {
    class Location(
        val latitude: Double,
        val longitude: Double
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Location

            // compareTo uses a total order on Double, so NaN equals NaN and 0.0 differs from -0.0,
            // which matches what Double.hashCode produces.
            if (latitude.compareTo(other.latitude) != 0) return false
            if (longitude.compareTo(other.longitude) != 0) return false

            return true
        }

        override fun hashCode(): Int {
            var result = latitude.hashCode()
            result = 31 * result + longitude.hashCode()
            return result
        }

        override fun toString(): String {
            return "Location(latitude=$latitude, longitude=$longitude)"
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CloudAssetMetadata

        if (cloudAssetIdentifier != other.cloudAssetIdentifier) return false
        if (fileExtension != other.fileExtension) return false
        if (fileSize != other.fileSize) return false
        if (fileType != other.fileType) return false
        // This uses the same total-order comparison as Location, so timestamps that compare equal
        // also hash equal.
        if (creationTimestampEpochSeconds.compareTo(other.creationTimestampEpochSeconds) != 0) return false
        if (location != other.location) return false

        return true
    }

    override fun hashCode(): Int {
        var result = cloudAssetIdentifier.hashCode()
        result = 31 * result + fileExtension.hashCode()
        result = 31 * result + fileSize.hashCode()
        result = 31 * result + fileType.hashCode()
        result = 31 * result + creationTimestampEpochSeconds.hashCode()
        // A null location adds 0, so metadata without a location hashes to the previous result
        // times 31.
        result = 31 * result + (location?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CloudAssetMetadata(cloudAssetIdentifier=$cloudAssetIdentifier, fileExtension=$fileExtension, fileSize=$fileSize, fileType=$fileType, creationTimestampEpochSeconds=$creationTimestampEpochSeconds, location=$location)"
    }
}
