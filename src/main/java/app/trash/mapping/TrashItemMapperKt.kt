/*
 * Turns remote drive records into local `Item` models and turns `Item` models into
 * `FileSystemEntry` DTOs. `toLocalItems` matches each `RecordEntry` to an already known item by
 * its `mutableRecordId`, and `toLocalItem` either updates that item or builds a new remote item.
 * Records that yield no item are dropped. `toDto` then flattens each `Item` variant into one
 * `FileSystemEntry` shape. It reads the parent `DriveId.FileSystemPointer` to fill the directory
 * or volume id.
 */
package app.trash.mapping

import app.filesystem3.CloudAssetMetadataItemEntity
import app.filesystem3.DriveId
import app.filesystem3.FileSystemEntry
import app.filesystem3.Item
import app.filesystem3.RecordEntry
import java.time.Clock
import java.time.OffsetDateTime

/**
 * Wraps each metadata entry in an entity with id 0 that is keyed by this folder's `remoteId`, and
 * returns null when the folder has no metadata list.
 */
fun Item.FolderItem.toFileNodes(): List<CloudAssetMetadataItemEntity>? =
  cloudAssetMetadata?.map { CloudAssetMetadataItemEntity(id = 0L, directoryMutableRecordId = remoteId, cloudAssetMetadata = it) }

/**
 * `getOrDefault(..., null)` gives null both for an unknown id and for an id mapped to null, so
 * both cases fall to the creation branch. The path is likewise null when `pathMapping` lacks the
 * id. Every record shares the same clock and pointer, but each calls `now` separately.
 */
fun List<RecordEntry>.toLocalItems(
  clock: Clock,
  localChildrenMapping: Map<String, Item?>,
  pointer: DriveId.FileSystemPointer?,
  pathMapping: Map<String, String?>,
) = mapNotNull { mutableRecord ->
    mutableRecord.toLocalItem(
      clock = clock,
      existing = localChildrenMapping.getOrDefault(mutableRecord.mutableRecordId, null),
      path = pathMapping[mutableRecord.mutableRecordId],
      pointer = pointer
    )
  }

// Updates a known item with the record's name and parent, or creates a remote item for an unknown record.
private fun RecordEntry.toLocalItem(
  clock: Clock,
  existing: Item?,
  path: String?,
  pointer: DriveId.FileSystemPointer?,
): Item? = when (existing) {
  is Item.FolderItem.LocalFolderItem -> with(existing) {
    Item.FolderItem.RemoteFolderItem(
      id = id,
      remoteId = remoteId,
      isTrashed = isTrashed,
      lastUpdateDateTime = OffsetDateTime.now(clock),
      name = this@toLocalItem.name,
      parent = pointer,
      cloudAssetMetadata = cloudAssetMetadata
    )
  }

  is Item.FolderItem.RemoteFolderItem -> existing.copy(
    lastUpdateDateTime = OffsetDateTime.now(clock),
    name = name,
    parent = pointer
  )

  is Item.FileItem.SizedFileItem.LocalSizedFileItem -> with(existing) {
    // As with folders, the record's name and the given parent replace the old ones. `path` comes
    // from `pathMapping` and overwrites the stored one, while `sizeInBytes` and metadata are kept.
    Item.FileItem.SizedFileItem.RemoteSizedFileItem(
      id = id,
      remoteId = remoteId,
      isTrashed = isTrashed,
      lastUpdateDateTime = OffsetDateTime.now(clock),
      name = this@toLocalItem.name,
      parent = pointer,
      path = path,
      sizeInBytes = sizeInBytes,
      cloudAssetMetadata = cloudAssetMetadata
    )
  }

  is Item.FileItem.SizedFileItem.RemoteSizedFileItem -> existing.copy(
    lastUpdateDateTime = OffsetDateTime.now(clock),
    name = name,
    parent = pointer,
    path = path
  )

  is Item.FileItem.PlainFileItem.RemotePlainFileItem -> existing.copy(
    lastUpdateDateTime = OffsetDateTime.now(clock),
    name = name,
    parent = pointer
  )

  // With no known item, `Chunk`, `Trash` and `Volume` records map to null and `mapNotNull` drops
  // them. `Item.*` records create untrashed items, and `Placed.*` records create trashed ones. For
  // example, an unknown `Placed.File` becomes a `RemotePlainFileItem` with id 0, `isTrashed` true
  // and no metadata.
  null -> when (this) {
    is RecordEntry.Chunk -> null
    is RecordEntry.Item.Directory -> Item.FolderItem.RemoteFolderItem(
      id = 0L,
      remoteId = mutableRecordId,
      isTrashed = false,
      lastUpdateDateTime = OffsetDateTime.now(clock),
      name = name,
      parent = pointer,
      cloudAssetMetadata = null
    )

    is RecordEntry.Item.File -> Item.FileItem.PlainFileItem.RemotePlainFileItem(
      id = 0L,
      remoteId = mutableRecordId,
      isTrashed = false,
      lastUpdateDateTime = OffsetDateTime.now(clock),
      name = name,
      parent = pointer,
      cloudAssetMetadata = null
    )

    is RecordEntry.Trash -> null
    is RecordEntry.Placed.Directory -> Item.FolderItem.RemoteFolderItem(
      id = 0L,
      remoteId = mutableRecordId,
      isTrashed = true,
      lastUpdateDateTime = OffsetDateTime.now(clock),
      name = name,
      parent = pointer,
      cloudAssetMetadata = null
    )

    is RecordEntry.Placed.File -> Item.FileItem.PlainFileItem.RemotePlainFileItem(
      id = 0L,
      remoteId = mutableRecordId,
      isTrashed = true,
      lastUpdateDateTime = OffsetDateTime.now(clock),
      name = name,
      parent = pointer,
      cloudAssetMetadata = null
    )

    is RecordEntry.Volume -> null
  }
}

/**
 * Keeps order and size: one DTO per item.
 */
fun List<Item>.toDtos() = map { item -> item.toDto() }

/**
 * `isLocalOnly` is true only for the two `Local*` variants. Folders always get null `path`,
 * `sizeInBytes` and metadata, and plain files get null size. `parentDirectoryId` and
 * `parentVolumeId` are each null unless the parent is the matching pointer kind.
 */
fun Item.toDto() = when (this) {
  is Item.FolderItem.LocalFolderItem -> FileSystemEntry(
    id = id,
    lastUpdateDateTime = lastUpdateDateTime,
    mutableRecordId = remoteId,
    isLocalOnly = true,
    isTrashed = isTrashed,
    parentDirectoryId = getLocalFileId(),
    name = name,
    parentVolumeId = getLocalFolderId(),
    path = null,
    sizeInBytes = null,
    type = FileSystemEntry.FileSystemEntryType.DIRECTORY,
    cloudAssetMetadata = null
  )

  is Item.FolderItem.RemoteFolderItem -> FileSystemEntry(
    id = id,
    lastUpdateDateTime = lastUpdateDateTime,
    mutableRecordId = remoteId,
    isLocalOnly = false,
    isTrashed = isTrashed,
    parentDirectoryId = getLocalFileId(),
    name = name,
    parentVolumeId = getLocalFolderId(),
    path = null,
    sizeInBytes = null,
    type = FileSystemEntry.FileSystemEntryType.DIRECTORY,
    cloudAssetMetadata = null
  )

  is Item.FileItem.PlainFileItem.RemotePlainFileItem -> FileSystemEntry(
    id = id,
    lastUpdateDateTime = lastUpdateDateTime,
    mutableRecordId = remoteId,
    isLocalOnly = false,
    isTrashed = isTrashed,
    parentDirectoryId = getLocalFileId(),
    name = name,
    parentVolumeId = getLocalFolderId(),
    path = path,
    sizeInBytes = null,
    type = FileSystemEntry.FileSystemEntryType.FILE,
    cloudAssetMetadata = cloudAssetMetadata
  )

  is Item.FileItem.SizedFileItem.LocalSizedFileItem -> FileSystemEntry(
    id = id,
    lastUpdateDateTime = lastUpdateDateTime,
    mutableRecordId = remoteId,
    isLocalOnly = true,
    isTrashed = isTrashed,
    parentDirectoryId = getLocalFileId(),
    name = name,
    parentVolumeId = getLocalFolderId(),
    path = path,
    sizeInBytes = sizeInBytes,
    type = FileSystemEntry.FileSystemEntryType.FILE,
    cloudAssetMetadata = cloudAssetMetadata
  )

  is Item.FileItem.SizedFileItem.RemoteSizedFileItem -> FileSystemEntry(
    id = id,
    lastUpdateDateTime = lastUpdateDateTime,
    mutableRecordId = remoteId,
    isLocalOnly = false,
    isTrashed = isTrashed,
    parentDirectoryId = getLocalFileId(),
    name = name,
    parentVolumeId = getLocalFolderId(),
    path = path,
    sizeInBytes = sizeInBytes,
    type = FileSystemEntry.FileSystemEntryType.FILE,
    cloudAssetMetadata = cloudAssetMetadata
  )
}

/**
 * Copying `parent` into a local `val` allows the smart cast to `RemoteRequest`. Any other pointer,
 * or a null parent, gives null.
 */
private fun Item.getLocalFileId() = when (val parent = parent) {
  is DriveId.FileSystemPointer.RemoteRequest -> parent.directoryId
  else -> null
}

/**
 * Same pattern as above, but it yields `volumeId` only for an `IdRef` parent.
 */
private fun Item.getLocalFolderId() = when (val parent = parent) {
  is DriveId.FileSystemPointer.IdRef -> parent.volumeId
  else -> null
}
