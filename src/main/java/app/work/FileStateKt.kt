/*
 * Turns a stream of file and directory entry states into display states by laying the progress of
 * WorkManager background work over them. observeFileSystemWork watches nine work lists, six by
 * unique work name and three by tag. It pairs each snapshot of those lists with the latest entry
 * list and passes every entry through resolveDirectoryStateInOrder or resolveFileStateInOrder.
 * Those resolvers try a fixed sequence of find* lookups; each lookup matches unfinished work by
 * the entry's remoteId tag or id tag and converts that work's state through a to* mapper, and the
 * first non-null result wins. When nothing matches, the entry's own state decides the result, and
 * collectFileSystemStates runs the same pipeline once for a fixed list.
 */
package app.work

import android.content.Context
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.filesystem3.DownloadState
import app.filesystem3.FileEntryState
import app.filesystem3.Item
import app.work2.getWorkProgress
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

/**
 * Maps each emitted entry list to a DownloadState list of the same size and order, and emits again
 * when the entries or any watched work list change. The unchecked-cast suppression covers the
 * reads from the combined array below, whose element types are lost once the flows are mixed in
 * one array.
 */
@Suppress("UNCHECKED_CAST")
@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
fun Flow<List<FileEntryState>>.observeFileSystemWork(context: Context): Flow<List<DownloadState>> {
    // Kept under a name because it has two roles: index 0 of flows, which the combine skips, and
    // the flow collected again inside flatMapLatest.
    val entryStateFlow = this
    // Each getWorkInfosForUniqueWorkFlow call emits the current list of WorkInfo enqueued under
    // that unique name, so one list can hold work for many entries; the tag lookups below tell
    // those entries apart.
    val directoryCreateFlow = WorkManager.getInstance(context)
        .getWorkInfosForUniqueWorkFlow("START_DIRECTORY_CREATE_WORKER_NAME")
    val renameFlow = WorkManager.getInstance(context)
        .getWorkInfosForUniqueWorkFlow("START_RENAME_WORKER_NAME")
    // This list feeds the trashWork parameter of both resolvers.
    val deleteFlow = WorkManager.getInstance(context)
        .getWorkInfosForUniqueWorkFlow("START_MOVE_TO_TRASH_WORKER_NAME")
    // A tag-based flow gathers every request that carries the tag, whatever name it was enqueued
    // under; in the file resolver this list becomes uploadWork.
    val fileDownloadFlow = WorkManager.getInstance(context)
        .getWorkInfosByTagFlow("START_FILE_DOWNLOAD_WORKER_TAG")
    // Joined with pelriLorUploadWorkInfos before file resolution, and placed ahead of it in the
    // joined list.
    val fileUploadFlow = WorkManager.getInstance(context)
        .getWorkInfosByTagFlow("START_FILE_UPLOAD_WORKER_TAG")
    val restoreFlow = WorkManager.getInstance(context)
        .getWorkInfosForUniqueWorkFlow("START_RESTORE_FROM_TRASH_WORKER_NAME")
    val removeFlow = WorkManager.getInstance(context)
        .getWorkInfosForUniqueWorkFlow("START_REMOVE_FROM_TRASH_WORKER_NAME")
    val moveFlow = WorkManager.getInstance(context)
        .getWorkInfosForUniqueWorkFlow("START_MOVE_WORKER_NAME")
    // Takes part only in file resolution, as the second half of the joined downloadWork list.
    val pelriLorUploadFlow = WorkManager.getInstance(context)
        .getWorkInfosByTagFlow("PHOTO_BACKUP_FILE_UPLOAD_WORKER_TAG")

    // The order here fixes the indices read back below: 0 entries, 1 directory create, 2 rename, 3
    // move to trash, 4 download, 5 upload, 6 restore, 7 remove from trash, 8 move, 9
    // pelriLorUpload. Adding a flow means adding it here and adding a matching index read.
    val flows = arrayOf(
        entryStateFlow,
        directoryCreateFlow,
        renameFlow,
        deleteFlow,
        fileDownloadFlow,
        fileUploadFlow,
        restoreFlow,
        removeFlow,
        moveFlow,
        pelriLorUploadFlow
    )

    // combine emits only after every one of the ten flows has emitted once. After that it re-emits
    // whenever any of them changes, so the mapping runs again on each work update.
    // The entries are read again after each work update (flatMapLatest collects their flow anew),
    // so finished work never meets entry states read before the work wrote its result: a worker
    // stores its result before WorkManager reports it finished.
    return combine(*flows.copyOfRange(1, flows.size)) { it }
        .flatMapLatest { works -> entryStateFlow.map { states -> arrayOf(states, *works) } }.map { arrays ->
        val states = arrays[0] as List<FileEntryState>
        // Index k here equals index k in flows, because works holds flows[1] through flows[9] in
        // order and states is placed in front of them. The cast is unchecked, so a wrong index
        // would only surface later, as a ClassCastException or a wrong mapping when elements are
        // used.
        val directoryCreateWorkInfos = arrays[1] as List<WorkInfo>
        val renameWorkInfos = arrays[2] as List<WorkInfo>
        val deleteWorkInfos = arrays[3] as List<WorkInfo>
        val downloadWorkInfos = arrays[4] as List<WorkInfo>
        val uploadWorkInfos = arrays[5] as List<WorkInfo>
        val restoreWorkInfos = arrays[6] as List<WorkInfo>
        val removeWorkInfos = arrays[7] as List<WorkInfo>
        val moveWorkInfos = arrays[8] as List<WorkInfo>
        val pelriLorUploadWorkInfos = arrays[9] as List<WorkInfo>

        // One DownloadState comes out per entry, in input order, so callers can zip the result
        // with the entries.
        states.map { state ->
            when (state) {
                is FileEntryState.DirectoryState -> {
                    // Priority follows the call order inside resolveDirectoryStateInOrder, which
                    // here means by argument: directoryCreateWorkInfos, deleteWorkInfos,
                    // moveWorkInfos (matched by id), renameWorkInfos, restoreWorkInfos, then
                    // removeWorkInfos.
                    val directoryState = resolveDirectoryStateInOrder(
                        directory = state,
                        uploadWork = directoryCreateWorkInfos,
                        trashWork = deleteWorkInfos,
                        moveWork = moveWorkInfos,
                        deleteWork = removeWorkInfos,
                        shareWork = renameWorkInfos,
                        copyWork = restoreWorkInfos
                    )

                    // When no unfinished work matches, a directory is shown as NotDownloadedState
                    // whatever else its entry state holds.
                    directoryState
                        ?: DownloadState.QueuedState.NotDownloadedState(fileSystemEntry = state.fileSystemEntry)
                }

                is FileEntryState.LoadState -> {
                    // By argument, the lookup order is moveWorkInfos (by id), deleteWorkInfos,
                    // downloadWorkInfos, renameWorkInfos, the joined upload lists,
                    // restoreWorkInfos, then removeWorkInfos. In the joined list, uploadWorkInfos
                    // comes first, so its match wins when both lists hold unfinished work for the
                    // same tag.
                    val fileState = resolveFileStateInOrder(
                        loadState = state,
                        uploadWork = downloadWorkInfos,
                        downloadWork = uploadWorkInfos + pelriLorUploadWorkInfos,
                        trashWork = deleteWorkInfos,
                        removeWork = moveWorkInfos,
                        deleteWork = removeWorkInfos,
                        shareWork = renameWorkInfos,
                        copyWork = restoreWorkInfos
                    )

                    // Reached only when every lookup returned null. Each entry subtype then maps
                    // to a fixed thumbnailed state that carries the entry's thumbnail; for
                    // example, Erroneous.Failure gives ThumbnailFailureState, and
                    // WithoutCompletedBackgroundWork picks its state from the kind of item it
                    // holds.
                    fileState ?: when (state) {
                        is FileEntryState.LoadState.Available.Success -> DownloadState.ThumbnailedState.ThumbnailQueueState.ThumbnailSuccessState(
                            fileEntry = state.fileSystemEntry,
                            thumbnail = state.thumbnail
                        )
                        is FileEntryState.LoadState.Available.Unavailable.DisseminationOngoing -> DownloadState.ThumbnailedState.ThumbnailQueueState.ThumbnailDisseminationState.DisseminationOngoingState(
                            fileEntry = state.fileSystemEntry,
                            thumbnail = state.thumbnail
                        )
                        is FileEntryState.LoadState.Available.Unavailable.Unreachable -> DownloadState.ThumbnailedState.ThumbnailQueueState.ThumbnailDisseminationState.DisseminationUnreachableState(
                            fileEntry = state.fileSystemEntry,
                            thumbnail = state.thumbnail
                        )
                        is FileEntryState.LoadState.Available.Unavailable.NotEnoughPeers -> DownloadState.ThumbnailedState.ThumbnailQueueState.ThumbnailDisseminationState.DisseminationNotEnoughPeersState(
                            fileEntry = state.fileSystemEntry,
                            thumbnail = state.thumbnail
                        )
                        is FileEntryState.LoadState.Available.Unavailable.NotFound -> DownloadState.ThumbnailedState.ThumbnailQueueState.ThumbnailDisseminationState.DisseminationNotFoundState(
                            fileEntry = state.fileSystemEntry,
                            thumbnail = state.thumbnail
                        )
                        is FileEntryState.LoadState.Erroneous.Failure -> DownloadState.ThumbnailedState.ThumbnailResultState.ThumbnailFailureState(
                            fileEntry = state.fileSystemEntry,
                            thumbnail = state.thumbnail
                        )

                        is FileEntryState.LoadState.WithoutCompletedBackgroundWork -> when (val fileEntry = state.fileEntry) {
                            is Item.FileItem.PlainFileItem.RemotePlainFileItem -> DownloadState.ThumbnailedState.NotInflatedThumbnailState(
                                fileEntry = fileEntry,
                                thumbnail = state.thumbnail
                            )

                            is Item.FileItem.SizedFileItem.LocalSizedFileItem -> DownloadState.ThumbnailedState.NotDownloadedThumbnailState(
                                fileEntry = fileEntry,
                                thumbnail = state.thumbnail
                            )

                            is Item.FileItem.SizedFileItem.RemoteSizedFileItem -> DownloadState.ThumbnailedState.NotDownloadedThumbnailState(
                                fileEntry = fileEntry,
                                thumbnail = state.thumbnail
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * One-shot form: wraps the list in a single-item flow and returns the first mapped result. It
 * suspends until each of the nine work flows has produced its first list, because the combine
 * waits for all of them. The emptyList fallback applies only if the pipeline completes without
 * emitting.
 */
suspend fun List<FileEntryState>.collectFileSystemStates(context: Context): List<DownloadState> {
    return flowOf(this)
        .observeFileSystemWork(context = context)
        .firstOrNull() ?: emptyList()
}

/**
 * Yields null when no unfinished work carries the directory's remoteId as a tag, or when the
 * mapper returns null; either way the resolver moves on to its next lookup.
 */
private fun findDirectoryUploadStateByName(
    workInfos: List<WorkInfo>,
    directoryState: FileEntryState.DirectoryState,
): DownloadState.QueuedState? {
    return workInfos
        .findWorkInfoByTag(directoryState.fileSystemEntry.remoteId)
        ?.let { workInfo ->
            workInfo.toDirectoryUploadState(directoryState)
        }
}

/**
 * ENQUEUED and BLOCKED both map to the enqueued variant, so work that is waiting on prerequisites
 * looks the same as work that is waiting to run. RUNNING gets the running variant. In the
 * directory resolver, this mapper handles directoryCreateWorkInfos.
 */
private fun WorkInfo.toDirectoryUploadState(
    directoryState: FileEntryState.DirectoryState,
): DownloadState.QueuedState? = run {
    // Inside run, the WorkInfo is the receiver, so state is that work's state; listing all six
    // values makes the when exhaustive without an else branch.
    when (state) {
        WorkInfo.State.ENQUEUED -> DownloadState.QueuedState.ActiveState.EnqueuedActiveState(
            fileSystemEntry = directoryState.fileSystemEntry
        )
        WorkInfo.State.RUNNING -> DownloadState.QueuedState.ActiveState.RunningActiveState(
            fileSystemEntry = directoryState.fileSystemEntry
        )
        WorkInfo.State.BLOCKED -> DownloadState.QueuedState.ActiveState.EnqueuedActiveState(
            fileSystemEntry = directoryState.fileSystemEntry
        )
        WorkInfo.State.SUCCEEDED,
        WorkInfo.State.FAILED,
        WorkInfo.State.CANCELLED -> null
    }
}

/**
 * Receives renameWorkInfos in the directory resolver and is fourth in its order.
 */
private fun findDirectoryShareStateByName(
    workInfos: List<WorkInfo>,
    directoryState: FileEntryState.DirectoryState,
): DownloadState.QueuedState? {
    return workInfos
        .findWorkInfoByTag(directoryState.fileSystemEntry.remoteId)
        ?.let { workInfo ->
            workInfo.toDirectoryShareState(directoryState)
        }
}

/**
 * Same shape as toDirectoryUploadState, but it yields VerifyState variants.
 */
private fun WorkInfo.toDirectoryShareState(
    directoryState: FileEntryState.DirectoryState,
): DownloadState.QueuedState? = run {
    when (state) {
        WorkInfo.State.ENQUEUED -> DownloadState.QueuedState.VerifyState.EnqueuedVerifyState(
            fileSystemEntry = directoryState.fileSystemEntry
        )
        WorkInfo.State.RUNNING -> DownloadState.QueuedState.VerifyState.RunningVerifyState(
            fileSystemEntry = directoryState.fileSystemEntry
        )
        WorkInfo.State.BLOCKED -> DownloadState.QueuedState.VerifyState.EnqueuedVerifyState(
            fileSystemEntry = directoryState.fileSystemEntry
        )
        WorkInfo.State.SUCCEEDED,
        WorkInfo.State.FAILED,
        WorkInfo.State.CANCELLED -> null
    }
}

/**
 * Files are matched by fileEntry.remoteId, whereas directories use fileSystemEntry.remoteId; in
 * the file resolver this lookup receives downloadWorkInfos.
 */
private fun findFileUploadStateByName(
    workInfos: List<WorkInfo>,
    loadState: FileEntryState.LoadState,
): DownloadState.ThumbnailedState? {
    return workInfos
        .findWorkInfoByTag(loadState.fileEntry.remoteId)
        ?.let { workInfo ->
            workInfo.toFileUploadState(loadState)
        }
}

/**
 * Only sized file items get a state here. Any other item kind returns null even when work matches,
 * so resolution falls through to the next lookup instead of stopping.
 */
private fun WorkInfo.toFileUploadState(
    loadState: FileEntryState.LoadState,
): DownloadState.ThumbnailedState? = run {
    val fileEntry = loadState.fileEntry
    // The is check smart-casts fileEntry, so the sized-file constructors below accept it.
    if (fileEntry is Item.FileItem.SizedFileItem) {
        when (state) {
            WorkInfo.State.ENQUEUED -> DownloadState.ThumbnailedState.ThumbnailQueueState.ThumbnailQueueActiveState(
                fileEntry = fileEntry,
                thumbnail = loadState.thumbnail
            )
            // Only the running variant carries progress, which is taken from getWorkProgress() at
            // the moment of mapping.
            WorkInfo.State.RUNNING -> DownloadState.ThumbnailedState.ThumbnailQueueState.ThumbnailRunningState(
                fileEntry = fileEntry,
                thumbnail = loadState.thumbnail,
                progress = getWorkProgress()
            )
            // BLOCKED is shown as the same queued state as ENQUEUED.
            WorkInfo.State.BLOCKED -> DownloadState.ThumbnailedState.ThumbnailQueueState.ThumbnailQueueActiveState(
                fileEntry = fileEntry,
                thumbnail = loadState.thumbnail
            )
            WorkInfo.State.SUCCEEDED,
            WorkInfo.State.FAILED,
            WorkInfo.State.CANCELLED -> null
        }
    } else {
        null
    }
}

/**
 * Receives renameWorkInfos in the file resolver, which tries it fourth.
 */
private fun findFileDownloadStateByName(
    workInfos: List<WorkInfo>,
    loadState: FileEntryState.LoadState,
): DownloadState.ThumbnailedState? {
    return workInfos
        .findWorkInfoByTag(loadState.fileEntry.remoteId)
        ?.let { workInfo ->
            workInfo.toFileDownloadState(loadState)
        }
}

/**
 * Applies to every item kind, sized or not, and yields ThumbnailExtractState variants.
 */
private fun WorkInfo.toFileDownloadState(
    loadState: FileEntryState.LoadState,
): DownloadState.ThumbnailedState? = run {
    when (state) {
        WorkInfo.State.ENQUEUED -> DownloadState.ThumbnailedState.ThumbnailExtractState.ThumbnailExtractEnqueuedState(
            fileEntry = loadState.fileEntry,
            thumbnail = loadState.thumbnail
        )
        WorkInfo.State.RUNNING -> DownloadState.ThumbnailedState.ThumbnailExtractState.ThumbnailExtractRunningState(
            fileEntry = loadState.fileEntry,
            thumbnail = loadState.thumbnail
        )
        WorkInfo.State.BLOCKED -> DownloadState.ThumbnailedState.ThumbnailExtractState.ThumbnailExtractEnqueuedState(
            fileEntry = loadState.fileEntry,
            thumbnail = loadState.thumbnail
        )
        WorkInfo.State.SUCCEEDED,
        WorkInfo.State.FAILED,
        WorkInfo.State.CANCELLED -> null
    }
}

/**
 * Receives restoreWorkInfos in the file resolver, which tries it sixth.
 */
private fun findFileCopyStateByName(
    workInfos: List<WorkInfo>,
    loadState: FileEntryState.LoadState,
): DownloadState.ThumbnailedState? {
    return workInfos
        .findWorkInfoByTag(loadState.fileEntry.remoteId)
        ?.let { workInfo ->
            workInfo.toFileCopyState(loadState)
        }
}

/**
 * Yields ThumbnailDecodeState variants, with BLOCKED again folded into the enqueued one.
 */
private fun WorkInfo.toFileCopyState(
    loadState: FileEntryState.LoadState,
): DownloadState.ThumbnailedState? = run {
    when (state) {
        WorkInfo.State.ENQUEUED -> DownloadState.ThumbnailedState.ThumbnailDecodeState.ThumbnailDecodeEnqueuedState(
            fileEntry = loadState.fileEntry,
            thumbnail = loadState.thumbnail
        )
        WorkInfo.State.RUNNING -> DownloadState.ThumbnailedState.ThumbnailDecodeState.ThumbnailDecodeRunningState(
            fileEntry = loadState.fileEntry,
            thumbnail = loadState.thumbnail
        )
        WorkInfo.State.BLOCKED -> DownloadState.ThumbnailedState.ThumbnailDecodeState.ThumbnailDecodeEnqueuedState(
            fileEntry = loadState.fileEntry,
            thumbnail = loadState.thumbnail
        )
        WorkInfo.State.SUCCEEDED,
        WorkInfo.State.FAILED,
        WorkInfo.State.CANCELLED -> null
    }
}

/**
 * Receives removeWorkInfos in the file resolver, which tries it last.
 */
private fun findFileDeleteStateByName(
    workInfos: List<WorkInfo>,
    loadState: FileEntryState.LoadState,
): DownloadState.ThumbnailedState? {
    return workInfos
        .findWorkInfoByTag(loadState.fileEntry.remoteId)
        ?.let { workInfo ->
            workInfo.toFileDeleteState(loadState)
        }
}

/**
 * Yields ThumbnailVerifyState variants.
 */
private fun WorkInfo.toFileDeleteState(
    loadState: FileEntryState.LoadState,
): DownloadState.ThumbnailedState? = run {
    when (state) {
        WorkInfo.State.ENQUEUED -> DownloadState.ThumbnailedState.ThumbnailVerifyState.ThumbnailVerifyEnqueuedState(
            fileEntry = loadState.fileEntry,
            thumbnail = loadState.thumbnail
        )
        WorkInfo.State.RUNNING -> DownloadState.ThumbnailedState.ThumbnailVerifyState.ThumbnailVerifyRunningState(
            fileEntry = loadState.fileEntry,
            thumbnail = loadState.thumbnail
        )
        WorkInfo.State.BLOCKED -> DownloadState.ThumbnailedState.ThumbnailVerifyState.ThumbnailVerifyEnqueuedState(
            fileEntry = loadState.fileEntry,
            thumbnail = loadState.thumbnail
        )
        WorkInfo.State.SUCCEEDED,
        WorkInfo.State.FAILED,
        WorkInfo.State.CANCELLED -> null
    }
}

/**
 * Receives restoreWorkInfos in the directory resolver, which tries it fifth.
 */
private fun findDirectoryCopyStateByName(
    workInfos: List<WorkInfo>,
    directoryState: FileEntryState.DirectoryState,
): DownloadState.QueuedState? {
    return workInfos
        .findWorkInfoByTag(directoryState.fileSystemEntry.remoteId)
        ?.let { workInfo ->
            workInfo.toDirectoryCopyState(directoryState)
        }
}

/**
 * Yields ExtractState variants for directories.
 */
private fun WorkInfo.toDirectoryCopyState(
    directoryState: FileEntryState.DirectoryState,
): DownloadState.QueuedState? = run {
    when (state) {
        WorkInfo.State.ENQUEUED -> DownloadState.QueuedState.ExtractState.EnqueuedExtractState(
            fileSystemEntry = directoryState.fileSystemEntry
        )
        WorkInfo.State.RUNNING -> DownloadState.QueuedState.ExtractState.RunningExtractState(
            fileSystemEntry = directoryState.fileSystemEntry
        )
        WorkInfo.State.BLOCKED -> DownloadState.QueuedState.ExtractState.EnqueuedExtractState(
            fileSystemEntry = directoryState.fileSystemEntry
        )
        WorkInfo.State.SUCCEEDED,
        WorkInfo.State.FAILED,
        WorkInfo.State.CANCELLED -> null
    }
}

/**
 * Receives removeWorkInfos in the directory resolver, which tries it last.
 */
private fun findDirectoryDeleteStateByName(
    workInfos: List<WorkInfo>,
    directoryState: FileEntryState.DirectoryState,
): DownloadState.QueuedState? {
    return workInfos
        .findWorkInfoByTag(directoryState.fileSystemEntry.remoteId)
        ?.let { workInfo ->
            workInfo.toDirectoryDeleteState(directoryState)
        }
}

/**
 * Yields InflateState variants.
 */
private fun WorkInfo.toDirectoryDeleteState(
    directoryState: FileEntryState.DirectoryState,
): DownloadState.QueuedState? = run {
    when (state) {
        WorkInfo.State.ENQUEUED -> DownloadState.QueuedState.InflateState.EnqueuedInflateState(
            fileSystemEntry = directoryState.fileSystemEntry
        )
        WorkInfo.State.RUNNING -> DownloadState.QueuedState.InflateState.RunningInflateState(
            fileSystemEntry = directoryState.fileSystemEntry
        )
        WorkInfo.State.BLOCKED -> DownloadState.QueuedState.InflateState.EnqueuedInflateState(
            fileSystemEntry = directoryState.fileSystemEntry
        )
        WorkInfo.State.SUCCEEDED,
        WorkInfo.State.FAILED,
        WorkInfo.State.CANCELLED -> null
    }
}

/**
 * Receives deleteWorkInfos in the directory resolver, which tries it second.
 */
private fun findDirectoryTrashStateByName(
    workInfos: List<WorkInfo>,
    directoryState: FileEntryState.DirectoryState,
): DownloadState.QueuedState? {
    return workInfos
        .findWorkInfoByTag(directoryState.fileSystemEntry.remoteId)
        ?.let { workInfo ->
            workInfo.toDirectoryTrashState(directoryState)
        }
}

/**
 * Yields RetryState variants.
 */
private fun WorkInfo.toDirectoryTrashState(
    directoryState: FileEntryState.DirectoryState,
): DownloadState.QueuedState? = run {
    when (state) {
        WorkInfo.State.ENQUEUED -> DownloadState.QueuedState.RetryState.EnqueuedRetryState(
            fileSystemEntry = directoryState.fileSystemEntry
        )
        WorkInfo.State.RUNNING -> DownloadState.QueuedState.RetryState.RunningRetryState(
            fileSystemEntry = directoryState.fileSystemEntry
        )
        WorkInfo.State.BLOCKED -> DownloadState.QueuedState.RetryState.EnqueuedRetryState(
            fileSystemEntry = directoryState.fileSystemEntry
        )
        WorkInfo.State.SUCCEEDED,
        WorkInfo.State.FAILED,
        WorkInfo.State.CANCELLED -> null
    }
}

/**
 * The only directory lookup that matches on the numeric id tag instead of remoteId; it receives
 * moveWorkInfos.
 */
private fun findDirectoryMoveStateById(
    workInfos: List<WorkInfo>,
    directoryState: FileEntryState.DirectoryState,
): DownloadState.QueuedState? {
    return workInfos
        .findWorkInfoById(directoryState.fileSystemEntry.id)
        ?.let { workInfo ->
            workInfo.toDirectoryMoveState(directoryState)
        }
}

/**
 * Yields ScanState variants.
 */
private fun WorkInfo.toDirectoryMoveState(
    directoryState: FileEntryState.DirectoryState,
): DownloadState.QueuedState? = run {
    when (state) {
        WorkInfo.State.ENQUEUED -> DownloadState.QueuedState.ScanState.EnqueuedScanState(
            fileSystemEntry = directoryState.fileSystemEntry
        )
        WorkInfo.State.RUNNING -> DownloadState.QueuedState.ScanState.RunningScanState(
            fileSystemEntry = directoryState.fileSystemEntry
        )
        WorkInfo.State.BLOCKED -> DownloadState.QueuedState.ScanState.EnqueuedScanState(
            fileSystemEntry = directoryState.fileSystemEntry
        )
        WorkInfo.State.SUCCEEDED,
        WorkInfo.State.FAILED,
        WorkInfo.State.CANCELLED -> null
    }
}

/**
 * First file lookup, matched by the numeric id tag against moveWorkInfos, so unfinished work in
 * that list outranks every other list for the entry.
 */
private fun findFileTrashStateById(
    workInfos: List<WorkInfo>,
    loadState: FileEntryState.LoadState,
): DownloadState.ThumbnailedState? {
    return workInfos
        .findWorkInfoById(loadState.fileEntry.id)
        ?.let { workInfo ->
            workInfo.toFileTrashState(loadState)
        }
}

/**
 * Yields ThumbnailPendingState variants.
 */
private fun WorkInfo.toFileTrashState(
    loadState: FileEntryState.LoadState,
): DownloadState.ThumbnailedState? = run {
    when (state) {
        WorkInfo.State.ENQUEUED -> DownloadState.ThumbnailedState.ThumbnailPendingState.ThumbnailEnqueuedState(
            fileEntry = loadState.fileEntry,
            thumbnail = loadState.thumbnail
        )
        WorkInfo.State.RUNNING -> DownloadState.ThumbnailedState.ThumbnailPendingState.ThumbnailRunningPendingState(
            fileEntry = loadState.fileEntry,
            thumbnail = loadState.thumbnail
        )
        WorkInfo.State.BLOCKED -> DownloadState.ThumbnailedState.ThumbnailPendingState.ThumbnailEnqueuedState(
            fileEntry = loadState.fileEntry,
            thumbnail = loadState.thumbnail
        )
        WorkInfo.State.SUCCEEDED,
        WorkInfo.State.FAILED,
        WorkInfo.State.CANCELLED -> null
    }
}

/**
 * Receives deleteWorkInfos in the file resolver, which tries it second.
 */
private fun findFileRemoveStateByName(
    workInfos: List<WorkInfo>,
    loadState: FileEntryState.LoadState,
): DownloadState.ThumbnailedState? {
    return workInfos
        .findWorkInfoByTag(loadState.fileEntry.remoteId)
        ?.let { workInfo ->
            workInfo.toFileRemoveState(loadState)
        }
}

/**
 * Yields ThumbnailRetryState variants.
 */
private fun WorkInfo.toFileRemoveState(
    loadState: FileEntryState.LoadState,
): DownloadState.ThumbnailedState? = run {
    when (state) {
        WorkInfo.State.ENQUEUED -> DownloadState.ThumbnailedState.ThumbnailRetryState.ThumbnailRetryEnqueuedState(
            fileEntry = loadState.fileEntry,
            thumbnail = loadState.thumbnail
        )
        WorkInfo.State.RUNNING -> DownloadState.ThumbnailedState.ThumbnailRetryState.ThumbnailRetryRunningState(
            fileEntry = loadState.fileEntry,
            thumbnail = loadState.thumbnail
        )
        WorkInfo.State.BLOCKED -> DownloadState.ThumbnailedState.ThumbnailRetryState.ThumbnailRetryEnqueuedState(
            fileEntry = loadState.fileEntry,
            thumbnail = loadState.thumbnail
        )
        WorkInfo.State.SUCCEEDED,
        WorkInfo.State.FAILED,
        WorkInfo.State.CANCELLED -> null
    }
}

/**
 * Receives the joined upload and pelriLorUpload lists; since the first match wins, a tag present
 * in both is read from the upload list.
 */
private fun findFileRestoreStateByName(
    workInfos: List<WorkInfo>,
    loadState: FileEntryState.LoadState,
): DownloadState.ThumbnailedState? {
    return workInfos
        .findWorkInfoByTag(loadState.fileEntry.remoteId)
        ?.let { workInfo ->
            workInfo.toFileRestoreState(loadState)
        }
}

/**
 * Like toFileUploadState, this applies only to sized items and attaches progress while RUNNING. It
 * uses the ThumbnailResultState family instead of the queue family.
 */
private fun WorkInfo.toFileRestoreState(
    loadState: FileEntryState.LoadState,
): DownloadState.ThumbnailedState? = run {
    val fileEntry = loadState.fileEntry
    if (fileEntry is Item.FileItem.SizedFileItem) {
        when (state) {
            WorkInfo.State.ENQUEUED -> DownloadState.ThumbnailedState.ThumbnailResultState.ThumbnailFileEnqueuedState(
                fileEntry = fileEntry,
                thumbnail = loadState.thumbnail
            )
            WorkInfo.State.RUNNING -> DownloadState.ThumbnailedState.ThumbnailResultState.ThumbnailProgressState(
                fileEntry = fileEntry,
                thumbnail = loadState.thumbnail,
                progress = getWorkProgress()
            )
            WorkInfo.State.SUCCEEDED -> null
            // Yields the same ThumbnailFailureState type that an Erroneous.Failure entry gets as
            // its fallback.
            WorkInfo.State.FAILED -> DownloadState.ThumbnailedState.ThumbnailResultState.ThumbnailFailureState(
                fileEntry = fileEntry,
                thumbnail = loadState.thumbnail
            )
            WorkInfo.State.BLOCKED -> DownloadState.ThumbnailedState.ThumbnailResultState.ThumbnailFileEnqueuedState(
                fileEntry = fileEntry,
                thumbnail = loadState.thumbnail
            )
            WorkInfo.State.CANCELLED -> null
        }
    } else {
        null
    }
}

/**
 * Each lookup runs only if every earlier one returned null, so the first unfinished match in this
 * order wins, and only the first matching WorkInfo in each list is considered. For example, a
 * directory with ENQUEUED work in trashWork and RUNNING work in shareWork shows
 * EnqueuedRetryState, not RunningVerifyState.
 */
private fun resolveDirectoryStateInOrder(
    directory: FileEntryState.DirectoryState,
    uploadWork: List<WorkInfo>,
    trashWork: List<WorkInfo>,
    moveWork: List<WorkInfo>,
    deleteWork: List<WorkInfo>,
    shareWork: List<WorkInfo>,
    copyWork: List<WorkInfo>,
): DownloadState.QueuedState? {
    return findDirectoryUploadStateByName(uploadWork, directory)
        ?: findDirectoryTrashStateByName(trashWork, directory)
        ?: findDirectoryMoveStateById(moveWork, directory)
        ?: findDirectoryShareStateByName(shareWork, directory)
        ?: findDirectoryCopyStateByName(copyWork, directory)
        ?: findDirectoryDeleteStateByName(deleteWork, directory)
}

/**
 * Same first-match rule as the directory resolver. For example, a file whose id tag is on ENQUEUED
 * work in removeWork and whose remoteId is on RUNNING work in uploadWork resolves to
 * ThumbnailEnqueuedState. A RemotePlainFileItem matched only in uploadWork gets null from that
 * mapper and goes on to shareWork.
 */
private fun resolveFileStateInOrder(
    loadState: FileEntryState.LoadState,
    uploadWork: List<WorkInfo>,
    downloadWork: List<WorkInfo>,
    trashWork: List<WorkInfo>,
    removeWork: List<WorkInfo>,
    deleteWork: List<WorkInfo>,
    shareWork: List<WorkInfo>,
    copyWork: List<WorkInfo>,
): DownloadState.ThumbnailedState? {
    return findFileTrashStateById(removeWork, loadState)
        ?: findFileRemoveStateByName(trashWork, loadState)
        ?: findFileUploadStateByName(uploadWork, loadState)
        ?: findFileDownloadStateByName(shareWork, loadState)
        ?: findFileRestoreStateByName(downloadWork, loadState)
        ?: findFileCopyStateByName(copyWork, loadState)
        ?: findFileDeleteStateByName(deleteWork, loadState)
}

/**
 * Returns the first WorkInfo, in list order, that has the exact tag and is not finished;
 * WorkManager counts SUCCEEDED, FAILED and CANCELLED as finished, so only ENQUEUED, RUNNING or
 * BLOCKED work comes back. An earlier finished request with the same tag is skipped in favour of a
 * later unfinished one.
 */
private fun List<WorkInfo>.findWorkInfoByTag(tag: String): WorkInfo? {
    return firstOrNull { workInfo ->
        workInfo.tags.contains(tag) && !workInfo.state.isFinished
    }
}

// Matches unfinished work tagged with the entry's numeric id.
private fun List<WorkInfo>.findWorkInfoById(id: Long): WorkInfo? {
    // id.toString() gives the plain decimal form, so id 42 matches the tag "42" but not "042" or
    // "420".
    return firstOrNull { workInfo ->
        workInfo.tags.contains(id.toString()) && !workInfo.state.isFinished
    }
}
