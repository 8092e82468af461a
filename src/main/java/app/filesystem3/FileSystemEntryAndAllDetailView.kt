/*
 * Room query result that joins an entry and its cloud asset metadata with an optional
 * background-work row and a thumbnail.
 */
package app.filesystem3

import androidx.room.Embedded

data class FileSystemEntryAndAllDetailView(
    @Embedded
    val fileSystemEntryWithCloudAssetMetadata: FileSystemEntryWithCloudAssetMetadataEntity,

    @Embedded
    val backgroundWorkEntity: BackgroundWorkEntity?,

    val thumbnail: EntryContext?,
)
