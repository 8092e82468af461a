/*
 * Pairs one stored file system entry with its optional list of cloud asset metadata rows.
 */
package app.filesystem3

data class FileSystemEntryWithCloudAssetMetadataEntity(
    val fileSystemEntry: FileSystemEntry,

    val cloudAssetMetadata: List<CloudAssetMetadataItemEntity>?,
)
