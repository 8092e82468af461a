/*
 * Gives each use case the folder view model calls an invoke operator that forwards to its bound
 * method, and sometimes reshapes the result. Nulls are dropped from the sorting flow, a one-off
 * parent lookup and a missing settings flow become flows, layout modes are converted, and entry
 * states are wrapped in EntryWithWorkInfo. The first FileSystemInflater operator builds the list
 * with ListStateBuilder. The second reuses the
 * GetFileSystemEntriesWithBackgroundWorkInfoFlowUseCase operator and keeps only its first
 * emission. ExperimentConfig.value and the AccountEntity properties expose names the screens read.
 */
package pelrilor

import android.content.Context
import app.context.AppContext
import app.event.FileOperationMethod
import app.featureflag.ExperimentConfig
import app.filesystem.FileSystemInflater
import app.filesystem3.DownloadState
import app.filesystem3.FileSorting
import app.filesystem3.FileSystemLocator
import app.filesystem3.Item
import app.listing.ListStateBuilder
import app.modules.ModuleRegistry
import backup.DisablePhotoBackupUseCase
import backup.EnablePhotoBackupUseCase
import backup.GetFileSystemContentUseCase
import backup.GetFileSystemEntriesWithBackgroundWorkInfoFlowUseCase
import backup.GetOngoingFileOperationCountByNameUseCase
import backup.GetOngoingPhotoBackupOperationIdsUseCase
import backup.SchedulePhotosForBackupUseCase
import backup.StartRenameUseCase
import backup.StartRetryFileUploadUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import model.EntryWithWorkInfo
import queue.FileOperationQueue
import usecase.CheckLocalWorkspaceUseCase
import usecase.CheckRemoteUserProfileUseCase
import usecase.DiscardFailedFileUploadUseCase
import usecase.GetAccountUseCase
import usecase.GetCurrentVolumeLocallyUseCase
import usecase.GetFileSortingUseCase
import usecase.GetFileSystemParentUseCase
import usecase.GetPhotoBackupFileSystemPointerUseCase
import usecase.GetPhotoBackupSettingsFlowUseCase
import usecase.GetPresentationModeUseCase
import usecase.MakeFilesOnlineOnlyUseCase
import usecase.RefreshAccountUseCase
import usecase.RefreshFilesAndFoldersUseCase
import usecase.RefreshWorkspaceUseCase
import usecase.StopFileDownloadUseCase
import usecase.StopMoveToTrashUseCase
import usecase.StopMoveUseCase
import usecase.StopPhotoBackupFileUploadUseCase
import usecase.StopPhotoBackupUseCase
import usecase.UpdateFileSortingUseCase
import usecase.UpdatePresentationModeUseCase
import usecase.toLayoutMode
import app.filesystem3.ViewModeSettings

/*
 * The folder view model calls each use case as `useCase().invoke(...)`; these give the bound
 * implementations (usecase/, backup/) that call under their own method names.
 */

internal suspend operator fun CheckLocalWorkspaceUseCase.invoke(): Boolean = poll() == true
/**
 * Passes the answer of verify() through as is, so a null reaches the caller; the local check above
 * folds null into false.
 */
internal suspend operator fun CheckRemoteUserProfileUseCase.invoke(): Boolean? = verify()
/**
 * Context and ids go to buildRequest unchanged.
 */
internal suspend operator fun DiscardFailedFileUploadUseCase.invoke(context: Context, ids: List<String>) = buildRequest(context, ids)
/**
 * The refresh flag is handed to update unchanged.
 */
internal suspend operator fun GetAccountUseCase.invoke(refresh: Boolean) = update(refresh)
internal suspend operator fun GetCurrentVolumeLocallyUseCase.invoke() = run()
/**
 * Drops null rules, so collectors see only set ones: the sequence null, A, null emits just A, and
 * a flow of only nulls emits nothing.
 */
internal suspend operator fun GetFileSortingUseCase.invoke(): Flow<FileSorting.SortingRule> = pause().filterNotNull()
/**
 * resume runs once when invoke is called, not on collection, and its result becomes a one-value
 * flow that never updates.
 */
internal suspend operator fun GetFileSystemParentUseCase.invoke(pointer: FileSystemLocator) =
    kotlinx.coroutines.flow.flowOf(resume(pointer))
/**
 * A null directoryId is passed on to delay as is.
 */
internal suspend operator fun GetPhotoBackupFileSystemPointerUseCase.invoke(directoryId: Long?): Flow<FileSystemLocator> = delay(directoryId)
/**
 * When acquire gives null, the caller gets a flow that completes without emitting.
 */
internal suspend operator fun GetPhotoBackupSettingsFlowUseCase.invoke() = acquire() ?: emptyFlow()
/**
 * Converts each emitted mode with toLayoutMode, one output per input.
 */
internal suspend operator fun GetPresentationModeUseCase.invoke() = resolve().map { it.toLayoutMode() }
/**
 * Ids with no local entry are dropped before uploadAll. For ids a and b with only a found locally,
 * uploadAll gets the entry of a alone, and it gets an empty list when none is found.
 */
internal suspend operator fun MakeFilesOnlineOnlyUseCase.invoke(context: Context, ids: List<String>) {
    // The repository is fetched from the settings module on each call.
    val repository = ModuleRegistry.settingsModule.get()
    uploadAll(context, ids.mapNotNull { repository.getEntryAndDetailsLocally(it) })
}
internal suspend operator fun RefreshAccountUseCase.invoke() = connect()
/**
 * A null pointer is forwarded to startUpload unchanged.
 */
internal suspend operator fun RefreshFilesAndFoldersUseCase.invoke(context: Context, pointer: FileSystemLocator?) = startUpload(context, pointer)
internal suspend operator fun RefreshWorkspaceUseCase.invoke() = flush()
/** With a method, stops the downloads of the default queue (the ones this screen starts); else every download. */
internal suspend operator fun StopFileDownloadUseCase.invoke(context: Context, method: FileOperationMethod? = null) =
    stopFileDownload(context, if (method != null) FileOperationQueue.Default else null)
/**
 * The stop and update operators from here down forward the context or value unchanged to the one
 * method each wraps.
 */
internal suspend operator fun StopMoveToTrashUseCase.invoke(context: Context) = initialize(context)
internal suspend operator fun StopMoveUseCase.invoke(context: Context) = warmUp(context)
internal suspend operator fun StopPhotoBackupFileUploadUseCase.invoke(context: Context, id: String) = login(context, id)
internal suspend operator fun StopPhotoBackupUseCase.invoke(context: Context) = prepare(context)
internal suspend operator fun UpdateFileSortingUseCase.invoke(rule: FileSorting.SortingRule) = apply(rule)
internal suspend operator fun UpdatePresentationModeUseCase.invoke(mode: ViewModeSettings.ViewMode) = handle(mode)

/**
 * Enable and disable forward the context unchanged.
 */
internal suspend operator fun DisablePhotoBackupUseCase.invoke(context: Context) = loadThumbnails(context)
internal suspend operator fun EnablePhotoBackupUseCase.invoke(context: Context) = emptyTrash(context)
/**
 * Only the Flow type of the result of updateShare is checked at runtime; the element type of the
 * list is erased, hence the suppression. The content is read with AppContext.context, not a passed
 * context.
 */
@Suppress("UNCHECKED_CAST")
internal suspend operator fun GetFileSystemContentUseCase.invoke(pointer: FileSystemLocator) =
    updateShare(AppContext.context, pointer) as Flow<List<DownloadState>>
/**
 * Each emitted list is rewrapped entry by entry in EntryWithWorkInfo, which classifies each state.
 */
internal suspend operator fun GetFileSystemEntriesWithBackgroundWorkInfoFlowUseCase.invoke(context: Context, ids: List<String>) =
    queryFileEntries(context, ids).map { states -> states.map(::EntryWithWorkInfo) }
/**
 * The context and name go to createFolder unchanged, and its result is returned.
 */
internal suspend operator fun GetOngoingFileOperationCountByNameUseCase.invoke(context: Context, name: String) = createFolder(context, name)
internal suspend operator fun GetOngoingPhotoBackupOperationIdsUseCase.invoke(context: Context) = refreshSession(context)
internal suspend operator fun SchedulePhotosForBackupUseCase.invoke(context: Context) = prepareDevice(context)
/**
 * The id and name keep their order in the call to moveFile.
 */
internal suspend operator fun StartRenameUseCase.invoke(context: Context, id: String, name: String) = moveFile(context, id, name)
/**
 * The ids are forwarded together as one batch.
 */
internal suspend operator fun StartRetryFileUploadUseCase.invoke(context: Context, ids: List<String>) = uploadBatch(context, ids)

/** The folder's entries in the sorting rule's order, as the list shows them. */
@Suppress("UNUSED_PARAMETER")
internal operator fun FileSystemInflater.invoke(entries: List<DownloadState>, rule: FileSorting.SortingRule): List<DownloadState> =
    ListStateBuilder.build(entries, rule, null)

/** The entries of these mutable records with their background work, as they stand now. */
internal suspend operator fun FileSystemInflater.invoke(context: Context, ids: List<String>): List<EntryWithWorkInfo.Item> =
    backupdi.BackupProviders.getFileSystemEntriesWithBackgroundWorkInfoFlowUseCase().get().invoke(context, ids)
        .first().map { it.item }

/**
 * Whether the feature is open to this user: false only while the experiment runs and holds the
 * user (the users of the "coming soon" experiment see the placeholder).
 */
internal val ExperimentConfig.value: Boolean get() = !(isExperimentActive() && isUserInExperiment())

/** The account's used bytes. */
internal val app.filesystem3.AccountEntity.usedSpace: Long get() = usedSpaceAmountInBytes

/** The account's whole space in bytes (used bytes are counted against it). */
internal val app.filesystem3.AccountEntity.totalSpace: Long get() = availableSpaceAmountInBytes
