/*
 * Turns stored file system rows, joined with their background work and thumbnail, into Item and
 * FileEntryState values. toConcreteType reduces the background work to a State.Active through
 * toWorkState, builds the Item with toInflatedEntity, and wraps it in the load state that the work
 * state selects. toInflatedEntity chooses the concrete Item from four things: the entry type,
 * whether the entry is local only, which parent id is set, and whether a size is known.
 * toEntityList applies toConcreteType to each row in order. No state is kept between calls, and
 * each function reads only its receiver.
 */
package app.filesystem3

import app.filesystem3.Item.FileItem.PlainFileItem.RemotePlainFileItem
import app.filesystem3.Item.FileItem.SizedFileItem.LocalSizedFileItem
import app.filesystem3.Item.FileItem.SizedFileItem.RemoteSizedFileItem
import app.filesystem3.Item.FolderItem.LocalFolderItem
import app.filesystem3.Item.FolderItem.RemoteFolderItem
import com.cyrelor.android.modules.logger.di.Log

/**
 * File entries map by the state derived from their background work, and directories ignore that
 * work. A file without a size never reaches a SizedFileItem branch, as its work state is taken as
 * null.
 */
fun FileSystemEntryAndAllDetailView.toConcreteType(): FileEntryState {
    val fileSystemEntryWithMetadata = fileSystemEntryWithCloudAssetMetadata
    val fileSystemEntry = fileSystemEntryWithMetadata.fileSystemEntry
    // Null when there is no background work, or when an upload ended with any status other than
    // FAILURE. Also null for a file of unknown size: the work states below need a sized item, so
    // such a file maps as the plain item it inflates to.
    val workState =
        backgroundWorkEntity?.toWorkState()?.takeIf { fileSystemEntry.sizeInBytes != null }
    val fileSystemEntryType = fileSystemEntry.type

    // The when is an expression over the entry type enum, so it must stay exhaustive, and a new
    // entry type needs a branch here.
    return when (fileSystemEntryType) {

        // Every non-null work state comes with a known size, so toInflatedEntity yields a
        // SizedFileItem for these rows. A remote file with a size becomes RemoteSizedFileItem, and
        // a local file is built only as LocalSizedFileItem. That is why the casts below hold.
        FileSystemEntry.FileSystemEntryType.FILE -> when (workState) {
            // Only an upload whose status is FAILURE gives Paused, and it is shown as Failure.
            State.Active.Pending.Paused -> FileEntryState.LoadState.Erroneous.Failure(
                fileSystemEntryWithMetadata.toInflatedEntity() as Item.FileItem.SizedFileItem,
                thumbnail = thumbnail
            )

            // Download statuses FAILURE and FAILURE_NOT_FOUND both become Failed, so both show as
            // NotFound and cannot be told apart past this point.
            State.Active.Loaded.Ready.Failed -> FileEntryState.LoadState.Available.Unavailable.NotFound(
                fileSystemEntryWithMetadata.toInflatedEntity() as Item.FileItem.SizedFileItem,
                thumbnail = thumbnail
            )

            // Comes from a download with status FAILURE_DISSEMINATION_ONGOING, which toWorkState
            // maps to Idle.
            State.Active.Loaded.Ready.Idle -> FileEntryState.LoadState.Available.Unavailable.DisseminationOngoing(
                fileSystemEntryWithMetadata.toInflatedEntity() as Item.FileItem.SizedFileItem,
                thumbnail = thumbnail
            )

            // Comes from a download with status FAILURE_NOT_ENOUGH_PEERS, which toWorkState maps
            // to Busy.
            State.Active.Loaded.Ready.Busy -> FileEntryState.LoadState.Available.Unavailable.NotEnoughPeers(
                fileSystemEntryWithMetadata.toInflatedEntity() as Item.FileItem.SizedFileItem,
                thumbnail = thumbnail
            )

            // Comes from a download with status FAILURE_UNREACHABLE, which toWorkState maps to
            // Cancelled.
            State.Active.Loaded.Ready.Cancelled -> FileEntryState.LoadState.Available.Unavailable.Unreachable(
                fileSystemEntryWithMetadata.toInflatedEntity() as Item.FileItem.SizedFileItem,
                thumbnail = thumbnail
            )

            // Only a download with status SUCCESS reaches this branch. The size is known here, so
            // the inflated item is normally a SizedFileItem and the result is Success. A
            // PlainFileItem gives the state without completed work. Any other Item throws, is
            // logged, and is replaced by the getOrElse fallback.
            State.Active.Loaded.Queued -> {
                // Falls back to the state without completed background work if mapping fails
                runCatching {
                    when (val inflated =
                        fileSystemEntryWithMetadata.toInflatedEntity()) {
                        is Item.FileItem.SizedFileItem -> FileEntryState.LoadState.Available.Success(
                            inflated,
                            thumbnail = thumbnail
                        )

                        is Item.FileItem.PlainFileItem -> FileEntryState.LoadState.WithoutCompletedBackgroundWork(
                            inflated,
                            thumbnail = thumbnail
                        )

                        else -> throw IllegalStateException(
                            "Expected File type but got ${inflated::class.simpleName} for fileId=${fileSystemEntry.remoteId}"
                        )
                    }
                }.onFailure {
                    // Logs the remote id, the raw background work entity and the entry type
                    // together with the caught exception, before the fallback value is built.
                    Log.e(
                        "[FILE_OPERATION] Exception in FileSystemEntryAndAllDetailView.toConcreteType for fileId=${fileSystemEntry.remoteId}, backgroundWorkEntity=${backgroundWorkEntity}, fileSystemEntryType=${fileSystemEntryType}",
                        it
                    )
                }.getOrElse {
                    // The fallback inflates the row again and casts it only to Item.FileItem, so
                    // either a sized or a plain file item is accepted.
                    FileEntryState.LoadState.WithoutCompletedBackgroundWork(
                        fileSystemEntryWithMetadata.toInflatedEntity() as Item.FileItem,
                        thumbnail = thumbnail,
                    )
                }
            }

            // The cast is only to Item.FileItem because a remote file with no size inflates to a
            // RemotePlainFileItem. Such a file always lands here, since its work state was forced
            // to null.
            null -> FileEntryState.LoadState.WithoutCompletedBackgroundWork(
                fileSystemEntryWithMetadata.toInflatedEntity() as Item.FileItem,
                thumbnail = thumbnail,
            )
        }

        // Directories ignore both the thumbnail and the background work. toInflatedEntity returns
        // a folder item for every DIRECTORY row it does not reject, so this cast holds.
        FileSystemEntry.FileSystemEntryType.DIRECTORY -> {
            FileEntryState.DirectoryState(fileSystemEntryWithMetadata.toInflatedEntity() as Item.FolderItem)
        }
    }
}

/**
 * Builds the concrete Item from the stored row. directoryId wins over volumeId when both are set.
 * A local entry with neither throws IllegalStateException. A remote entry with neither is treated
 * as trashed and has no parent. Example: a remote file with directoryId=5, volumeId=3
 * and a null size gives RemotePlainFileItem with RemoteRequest(5).
 */
fun FileSystemEntryWithCloudAssetMetadataEntity.toInflatedEntity(): Item {
    val fse = fileSystemEntry
    val type = fse.type
    // Checks run in a fixed order: entry type, then the local-only flag, then which parent id is
    // set, then whether a size is known. Moving a branch changes which item wins when several
    // fields are set.
    return when (type) {
        FileSystemEntry.FileSystemEntryType.FILE -> {
            when (fse.isLocalOnly) {
                true -> {
                    when {
                        // A local file must have a size: sizeInBytes is forced non-null, so a null
                        // size throws NullPointerException. A directory parent id becomes a
                        // RemoteRequest pointer, and a local file is never marked trashed.
                        fse.parentDirectoryId != null -> LocalSizedFileItem(
                            id = fse.id,
                            remoteId = fse.remoteId,
                            isTrashed = false,
                            lastUpdateDateTime = fse.lastUpdateDateTime,
                            name = fse.name,
                            parent = DriveId.FileSystemPointer.RemoteRequest(
                                fse.parentDirectoryId
                            ),
                            path = fse.path,
                            sizeInBytes = fse.sizeInBytes!!,
                            cloudAssetMetadata = fse.cloudAssetMetadata,
                        )

                        // Reached only when parentDirectoryId is null. The volume id is wrapped as
                        // IdRef rather than RemoteRequest.
                        fse.parentVolumeId != null -> LocalSizedFileItem(
                            id = fse.id,
                            remoteId = fse.remoteId,
                            isTrashed = false,
                            lastUpdateDateTime = fse.lastUpdateDateTime,
                            name = fse.name,
                            parent = DriveId.FileSystemPointer.IdRef(fse.parentVolumeId),
                            path = fse.path,
                            sizeInBytes = fse.sizeInBytes!!,
                            cloudAssetMetadata = fse.cloudAssetMetadata,
                        )

                        else -> throw IllegalStateException("Unknown local file type.")
                    }
                }

                // Remote files try a directory parent before a volume parent, and a known size
                // before an unknown one. Example: directoryId=null, volumeId=3, size=10 gives
                // RemoteSizedFileItem with IdRef(3). The same row with size=null gives
                // RemotePlainFileItem, which carries no path or size. Remote files never throw
                // here.
                false -> {
                    when {
                        (fse.parentDirectoryId != null && fse.sizeInBytes != null) -> RemoteSizedFileItem(
                            id = fse.id,
                            remoteId = fse.remoteId,
                            lastUpdateDateTime = fse.lastUpdateDateTime,
                            isTrashed = false,
                            name = fse.name,
                            parent = DriveId.FileSystemPointer.RemoteRequest(
                                fse.parentDirectoryId
                            ),
                            path = fse.path,
                            sizeInBytes = fse.sizeInBytes,
                            cloudAssetMetadata = fse.cloudAssetMetadata,
                        )

                        (fse.parentDirectoryId != null) -> RemotePlainFileItem(
                            id = fse.id,
                            remoteId = fse.remoteId,
                            lastUpdateDateTime = fse.lastUpdateDateTime,
                            isTrashed = false,
                            name = fse.name,
                            parent = DriveId.FileSystemPointer.RemoteRequest(
                                fse.parentDirectoryId
                            ),
                            cloudAssetMetadata = fse.cloudAssetMetadata
                        )

                        (fse.parentVolumeId != null && fse.sizeInBytes != null) -> RemoteSizedFileItem(
                            id = fse.id,
                            remoteId = fse.remoteId,
                            isTrashed = false,
                            lastUpdateDateTime = fse.lastUpdateDateTime,
                            name = fse.name,
                            parent = DriveId.FileSystemPointer.IdRef(fse.parentVolumeId),
                            path = fse.path,
                            sizeInBytes = fse.sizeInBytes,
                            cloudAssetMetadata = fse.cloudAssetMetadata,
                        )

                        (fse.parentVolumeId != null) -> RemotePlainFileItem(
                            id = fse.id,
                            remoteId = fse.remoteId,
                            isTrashed = false,
                            lastUpdateDateTime = fse.lastUpdateDateTime,
                            name = fse.name,
                            parent = DriveId.FileSystemPointer.IdRef(fse.parentVolumeId),
                            cloudAssetMetadata = fse.cloudAssetMetadata,
                        )

                        // Neither parent id is set, so the item is marked trashed and gets no
                        // parent.
                        fse.sizeInBytes != null -> RemoteSizedFileItem(
                            id = fse.id,
                            remoteId = fse.remoteId,
                            isTrashed = true,
                            lastUpdateDateTime = fse.lastUpdateDateTime,
                            name = fse.name,
                            parent = null,
                            path = fse.path,
                            sizeInBytes = fse.sizeInBytes,
                            cloudAssetMetadata = fse.cloudAssetMetadata,
                        )

                        else -> RemotePlainFileItem(
                            id = fse.id,
                            remoteId = fse.remoteId,
                            isTrashed = true,
                            lastUpdateDateTime = fse.lastUpdateDateTime,
                            name = fse.name,
                            parent = null,
                            cloudAssetMetadata = fse.cloudAssetMetadata
                        )
                    }
                }
            }
        }

        // Folders take their metadata from the joined list on the receiver, mapping each
        // CloudAssetMetadataItemEntity to its cloudAssetMetadata, and a null list stays null.
        // Files instead use cloudAssetMetadata from the entry itself. Folders carry no size or
        // path.
        FileSystemEntry.FileSystemEntryType.DIRECTORY -> {
            when (fse.isLocalOnly) {
                true -> {
                    when {
                        // A local folder needs one parent id. A directory parent wins over a
                        // volume parent, as for files, and a local folder with neither parent
                        // throws.
                        fse.parentDirectoryId != null -> LocalFolderItem(
                            id = fse.id,
                            remoteId = fse.remoteId,
                            lastUpdateDateTime = fse.lastUpdateDateTime,
                            isTrashed = false,
                            name = fse.name,
                            parent = DriveId.FileSystemPointer.RemoteRequest(
                                fse.parentDirectoryId
                            ),
                            cloudAssetMetadata = cloudAssetMetadata?.map {
                                it.cloudAssetMetadata
                            },
                        )

                        // Reached only when parentDirectoryId is null, so the volume id becomes an
                        // IdRef pointer.
                        fse.parentVolumeId != null -> LocalFolderItem(
                            id = fse.id,
                            remoteId = fse.remoteId,
                            lastUpdateDateTime = fse.lastUpdateDateTime,
                            isTrashed = false,
                            name = fse.name,
                            parent = DriveId.FileSystemPointer.IdRef(fse.parentVolumeId),
                            cloudAssetMetadata = cloudAssetMetadata?.map { it.cloudAssetMetadata },
                        )

                        else -> throw IllegalStateException("Unknown local directory type.")
                    }
                }

                // Remote folders never throw; with no parent id they fall back to a trashed
                // folder.
                false -> {
                    when {
                        // Remote folders follow the same parent order: a directory id becomes
                        // RemoteRequest and a volume id becomes IdRef.
                        fse.parentDirectoryId != null -> RemoteFolderItem(
                            id = fse.id,
                            remoteId = fse.remoteId,
                            isTrashed = false,
                            lastUpdateDateTime = fse.lastUpdateDateTime,
                            name = fse.name,
                            parent = DriveId.FileSystemPointer.RemoteRequest(
                                fse.parentDirectoryId
                            ),
                            cloudAssetMetadata = cloudAssetMetadata?.map { it.cloudAssetMetadata },
                        )

                        fse.parentVolumeId != null -> RemoteFolderItem(
                            id = fse.id,
                            remoteId = fse.remoteId,
                            isTrashed = false,
                            lastUpdateDateTime = fse.lastUpdateDateTime,
                            name = fse.name,
                            parent = DriveId.FileSystemPointer.IdRef(fse.parentVolumeId),
                            cloudAssetMetadata = cloudAssetMetadata?.map { it.cloudAssetMetadata },
                        )

                        else -> RemoteFolderItem(
                            id = fse.id,
                            remoteId = fse.remoteId,
                            isTrashed = true,
                            lastUpdateDateTime = fse.lastUpdateDateTime,
                            name = fse.name,
                            parent = null,
                            cloudAssetMetadata = cloudAssetMetadata?.map { it.cloudAssetMetadata },
                        )
                    }

                }
            }
        }
    }
}

/**
 * Keeps the input order. An exception thrown while mapping any one row, such as a local entry with
 * no parent id, propagates and no list is returned.
 */
fun List<FileSystemEntryAndAllDetailView>.toEntityList() =
    map { it.toConcreteType() }

/**
 * Both whens are expressions over enums with no else branch, so each new work type or status needs
 * its own branch here. A null result means the work does not affect how the file is shown.
 */
fun BackgroundWorkEntity.toWorkState(): State.Active? =
    when (type) {
        // Every download status yields a state. SUCCESS gives Queued, and each failure status
        // gives one of the Ready states.
        BackgroundWorkEntity.BackgroundWorkType.FILE_DOWNLOAD -> {
            when (status) {
                BackgroundWorkEntity.BackgroundWorkStatus.SUCCESS -> State.Active.Loaded.Queued
                BackgroundWorkEntity.BackgroundWorkStatus.FAILURE_NOT_FOUND -> State.Active.Loaded.Ready.Failed
                BackgroundWorkEntity.BackgroundWorkStatus.FAILURE -> State.Active.Loaded.Ready.Failed
                BackgroundWorkEntity.BackgroundWorkStatus.FAILURE_NOT_ENOUGH_PEERS -> State.Active.Loaded.Ready.Busy
                BackgroundWorkEntity.BackgroundWorkStatus.FAILURE_DISSEMINATION_ONGOING -> State.Active.Loaded.Ready.Idle
                BackgroundWorkEntity.BackgroundWorkStatus.FAILURE_UNREACHABLE -> State.Active.Loaded.Ready.Cancelled
            }
        }

        // Only FAILURE yields a state, Paused. A successful upload and every other failure status
        // give null, so the file maps as having no completed background work.
        BackgroundWorkEntity.BackgroundWorkType.FILE_UPLOAD -> {
            when (status) {
                BackgroundWorkEntity.BackgroundWorkStatus.SUCCESS -> null
                BackgroundWorkEntity.BackgroundWorkStatus.FAILURE -> State.Active.Pending.Paused
                BackgroundWorkEntity.BackgroundWorkStatus.FAILURE_NOT_FOUND -> null
                BackgroundWorkEntity.BackgroundWorkStatus.FAILURE_NOT_ENOUGH_PEERS -> null
                BackgroundWorkEntity.BackgroundWorkStatus.FAILURE_DISSEMINATION_ONGOING -> null
                BackgroundWorkEntity.BackgroundWorkStatus.FAILURE_UNREACHABLE -> null
            }
        }
    }
