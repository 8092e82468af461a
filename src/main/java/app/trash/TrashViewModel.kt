/*
 * Backs a trash screen with two observable states: content assembled from account space figures,
 * the trash entry list, an empty-trash-running flag and a refresh flag, and a nullable dialog
 * state that the public setters change. Construction starts two long-lived collectors and then one
 * refresh. Selected ids are debounced before they are inflated. User actions launch coroutines in
 * the scope AppScope.fromViewModel returns, each with a handler that logs the failure and ends
 * that coroutine. Most actions hand work to background workers or to the injected use cases.
 */
package app.trash

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.analytics.DefaultAnalyticsEventTracker
import app.di.getAccountProvider
import app.di.getInflateEntriesProvider
import app.di.getRefreshTrashProvider
import app.di.getStopRemoveFromTrashProvider
import app.di.getStopRestoreFromTrashProvider
import app.di.work.getPaymentFlow
import app.di.work.getSyncFlow
import app.di.work.getUploadFlow
import app.event.AnalyticsEventTracker
import app.event.Event
import app.filesystem.BackupTask
import app.filesystem.FetchStatusTask
import app.filesystem.MigrateTask
import app.filesystem.RegisterTask
import app.filesystem.UploadWithTagsTask
import app.filesystem3.Item
import kotlinx.coroutines.flow.combine
import app.trash.TrashScope as AppScope
import app.trash2.TrashDialog
import app.trash2.TrashState
import app.work.FolderCreator
import app.work.LinkRevoker
import app.work.StatusSource
import com.cyrelor.android.modules.logger.di.Log
import com.cyrelor.android.modules.work.manager.StartRemoveFromTrashWorker
import com.cyrelor.android.modules.work.manager.StartRestoreFromTrashWorker
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds

/**
 * Each dependency is a suspend lambda called where it is used, so nothing is resolved during
 * construction and each call site gets whatever the lambda returns at that moment.
 */
class TrashViewModel(
    private val context: Context,
    private val analytics: suspend () -> AnalyticsEventTracker,
    private val getAccountUseCase: suspend () -> FetchStatusTask,
    private val getOngoingFileOperationCountByNameUseCase: suspend () -> FolderCreator,
    private val getTrashContentUseCase: suspend () -> LinkRevoker,
    private val inflateFileSystemEntriesUseCase: suspend () -> UploadWithTagsTask,
    private val observeStartRemoveAllFromTrashWorkerUseCase: suspend () -> StatusSource,
    private val refreshTrashUseCase: suspend () -> RegisterTask,
    private val stopRemoveFromTrashUseCase: suspend () -> MigrateTask,
    private val stopRestoreFromTrashUseCase: suspend () -> BackupTask,
) : ViewModel() {

    /**
     * Holds the ids last passed to setSelectedRecordIds and starts empty. Because debounce also
     * passes on the initial value, the empty list is submitted for inflation once if nothing
     * replaces it within the timeout.
     */
    private val mutableRecordIdsState: MutableStateFlow<List<String>> = MutableStateFlow(
        listOf()
    )
    private val isLoadingState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * This read-only view is both the guard in refreshTrash and the fourth input to the content
     * combine.
     */
    private val isLoadingFlow: StateFlow<Boolean> = isLoadingState

    /**
     * Null means no dialog. The show and set methods put a variant here and clearFileSystemEntries
     * resets it.
     */
    private val trashScreenState = MutableStateFlow<TrashDialog?>(null)
    val trashScreenStateFlow: StateFlow<TrashDialog?> = trashScreenState

    /**
     * Stays Loading until all four combined sources have emitted at least once. Nothing shown here
     * sets it back to Loading.
     */
    private val contentState = MutableStateFlow<TrashState>(TrashState.Loading)
    val contentStateFlow: StateFlow<TrashState> = contentState

    /**
     * The collectors are launched before refreshTrash, so the loading flag it raises feeds into
     * the combined state.
     */
    init {
        observeTrashContent()
        observeSelectedRecordIds()
        refreshTrash()
    }

    /**
     * The lambda ignores the previous value, so this works as a plain assignment.
     */
    private fun setLoading(isLoading: Boolean) {
        isLoadingState.update { isLoading }
    }

    private fun observeTrashContent() {
        AppScope.fromViewModel(this)
            .launch(
                CoroutineExceptionHandler { _, throwable ->
                    Log.e("[FILE_OR_DIRECTORY_OPERATIONS] Error while initializing trash screen.", throwable)
                },
            ) {
                // The account is fetched once with refresh = false, so the space figures stay
                // fixed for this collector's life. The second copy of the trash flow maps each
                // emission to whether the remove-all worker status is StatusActive, so that flag
                // is rechecked only when trash content emits. For example, three entries with an
                // active worker and no refresh give Ready(files = 3 entries, isEmptyTrashOngoing =
                // true, isRefreshOngoing = false). A failure in any source ends collection, and
                // contentState keeps its last value.
                combine(
                    flow { emit(getAccountUseCase().update(refresh = false)) },
                    getTrashContentUseCase().revokeLink(context),
                    getTrashContentUseCase().revokeLink(context).map { observeStartRemoveAllFromTrashWorkerUseCase().getStatus(context) is StatusSource.StatusBase.StatusActive },
                    isLoadingFlow,
                ) { account, fileSystemEntries, isSelectionMode, isLoading ->
                    TrashState.Ready(
                        availableSpaceAmountInBytes = account.availableSpaceAmountInBytes,
                        files = fileSystemEntries,
                        isEmptyTrashOngoing = isSelectionMode,
                        isRefreshOngoing = isLoading,
                        usedSpaceAmountInBytes = account.usedSpaceAmountInBytes,
                    )
                }.collect { contentState.value = it }
            }
    }

    /**
     * Only a list that stays unchanged for 300 ms is inflated. Lists set at 0, 200 and 400 ms
     * yield one inflation of the 400 ms list at about 700 ms.
     */
    private fun observeSelectedRecordIds() {
        AppScope.fromViewModel(this)
            .launch(
                CoroutineExceptionHandler { _, throwable ->
                    Log.e("[FILE_OR_DIRECTORY_OPERATIONS] Error while observing items to inflate in trash screen.", throwable)
                },
            ) { mutableRecordIdsState.debounce(DEBOUNCE_TIMEOUT).collect(::inflateEntries) }
    }

    /**
     * The catch keeps the debounced collector alive. An exception escaping here would end the
     * collect and stop every later inflation.
     */
    private suspend fun inflateEntries(mutableRecordIds: List<String>) {
        try {
            inflateFileSystemEntriesUseCase().submit(context, true, mutableRecordIds)
        } catch (cause: Throwable) {
            Log.e("[FILE_OR_DIRECTORY_OPERATIONS] Error while inflating items in trash screen.", cause)
        }
    }

    fun setFileSystemEntries(fileSystemEntries: List<Item>) {
        // The whole list is wrapped in the FilesDialog variant, while showFileSystemEntry wraps a
        // single entry in the FileDialog variant.
        trashScreenState.value = TrashDialog.FilesDialog.RemoveFromTrashDialog(fileSystemEntries)
    }

    fun startRemoveFromTrash() {
        AppScope.fromViewModel(this)
            .launch(
                CoroutineExceptionHandler { _, throwable ->
                    Log.e("[FILE_OR_DIRECTORY_OPERATIONS] Error while stopping remove from trash (1).", throwable)
                },
            ) {
                // With more than one running operation the user is asked first; otherwise it is stopped at once.
                if (getOngoingFileOperationCountByNameUseCase().createFolder(context, "START_REMOVE_FROM_TRASH_WORKER_NAME") > 1) {
                    trashScreenState.value = TrashDialog.FileDialog.Confirmed
                } else {
                    stopRemoveFromTrash()
                }
            }
    }

    /**
     * Public so the UI can call it directly, for example after the Confirmed dialog. It only calls
     * migrate on the stop-remove use case.
     */
    fun stopRemoveFromTrash() {
        AppScope.fromViewModel(this)
            .launch(
                CoroutineExceptionHandler { _, throwable ->
                    Log.e("[FILE_OR_DIRECTORY_OPERATIONS] Error while stopping remove from trash (2).", throwable)
                },
            ) {
                stopRemoveFromTrashUseCase().migrate(context)
            }
    }

    fun startRestoreFromTrash() {
        AppScope.fromViewModel(this)
            .launch(
                CoroutineExceptionHandler { _, throwable ->
                    Log.e("[FILE_OR_DIRECTORY_OPERATIONS] Error while stopping restore from trash (1).", throwable)
                },
            ) {
                // Mirrors the remove path: more than one operation with the restore worker name
                // shows the Cancelled dialog, otherwise the restore is stopped at once.
                if (getOngoingFileOperationCountByNameUseCase().createFolder(context, "START_RESTORE_FROM_TRASH_WORKER_NAME") > 1) {
                    trashScreenState.value = TrashDialog.FileDialog.Cancelled
                } else {
                    stopRestoreFromTrash()
                }
            }
    }

    /**
     * Calls backup on the stop-restore use case. The startRestoreFromTrash path and direct UI
     * calls both end here.
     */
    fun stopRestoreFromTrash() {
        AppScope.fromViewModel(this)
            .launch(
                CoroutineExceptionHandler { _, throwable ->
                    Log.e("[FILE_OR_DIRECTORY_OPERATIONS] Error while stopping restore from trash (2).", throwable)
                },
            ) {
                stopRestoreFromTrashUseCase().backup(context)
            }
    }

    fun refreshTrash() {
        // A second call while a refresh is in flight returns without launching.
        if (isLoadingFlow.value) return

        // The flag is raised before launching, so the guard holds even before the coroutine starts
        // running.
        setLoading(true)
        AppScope.fromViewModel(this)
            .launch(
                CoroutineExceptionHandler { _, throwable ->
                    Log.e("[FILE_OR_DIRECTORY_OPERATIONS] Error while refreshing trash.", throwable)
                    // Clearing the flag on failure lets later calls to refreshTrash get past the
                    // guard.
                    setLoading(false)
                },
            ) {
                refreshTrashUseCase().register(context)
                // Reached only when register returns normally.
                setLoading(false)
            }
    }

    fun removeAllFromTrash() {
        AppScope.fromViewModel(this)
            .launch(
                CoroutineExceptionHandler { _, throwable ->
                    Log.e("[FILE_OR_DIRECTORY_OPERATIONS] Error while removing all items from the trash.", throwable)
                },
            ) {
                // Enqueued without an id. The running state of the remove-all worker is what the
                // content combine reports as isEmptyTrashOngoing.
                StartRemoveFromTrashWorker.enqueue(context)
            }
    }

    fun removeItemsFromTrash(mutableRecordIds: List<String>) {
        AppScope.fromViewModel(this)
            .launch(
                CoroutineExceptionHandler { _, throwable ->
                    Log.e("[FILE_OR_DIRECTORY_OPERATIONS] Error while removing a single item from the trash.", throwable)
                },
            ) {
                // One worker is enqueued per id, so an empty list enqueues nothing.
                mutableRecordIds.forEach { mutableRecordId -> StartRemoveFromTrashWorker.enqueue(context, mutableRecordId) }
            }
    }

    /**
     * Runs on the caller's thread with no coroutine or handler, so any exception from enqueue
     * reaches the caller.
     */
    fun restoreItemsFromTrash(mutableRecordIds: List<String>) = mutableRecordIds.forEach { mutableRecordId ->
        StartRestoreFromTrashWorker.enqueue(context, mutableRecordId)
    }

    fun trackEmptyTrashConfirmed() {
        AppScope.fromViewModel(this)
            .launch(
                CoroutineExceptionHandler { _, throwable ->
                    Log.e("[ANALYTICS] Error while tracking empty trash confirmed analytic event.", throwable)
                },
            ) {
                // Sends EmptyTrash, a click event, through the tracker the analytics lambda
                // returns.
                analytics().track(Event.UiClick.EmptyTrash)
            }
    }

    fun trackRestoreFromTrash() {
        AppScope.fromViewModel(this)
            .launch(
                CoroutineExceptionHandler { _, throwable ->
                    Log.e("[ANALYTICS] Error while tracking restore from trash analytic event.", throwable)
                },
            ) {
                // Sends the RestoreFileFolder click event. A failure here is only logged.
                analytics().track(Event.UiClick.RestoreFileFolder)
            }
    }

    fun clearFileSystemEntries() {
        // Null removes any dialog from the screen state.
        trashScreenState.value = null
    }

    fun setSelectedRecordIds(mutableRecordIds: List<String>) {
        // Each call restarts the 300 ms debounce window in observeSelectedRecordIds.
        mutableRecordIdsState.value = mutableRecordIds
    }

    fun showEmptyState() {
        // Sets the Closed variant, which is a dialog value and not null.
        trashScreenState.value = TrashDialog.FileDialog.Closed
    }

    fun showFileSystemEntry(fileSystemEntry: Item) {
        trashScreenState.value = TrashDialog.FileDialog.RemoveFromTrashDialog(fileSystemEntry)
    }

    companion object {

        /**
         * The quiet period the selected ids must hold before they are inflated.
         */
        private val DEBOUNCE_TIMEOUT = 300.milliseconds

        /**
         * The cast is unchecked because modelClass is never consulted. A TrashViewModel is always
         * built and cast to T.
         */
        @Suppress("UNCHECKED_CAST")
        val FACTORY = object : ViewModelProvider.Factory {

            override fun <T : ViewModel> create(
                modelClass: Class<T>,
                extras: CreationExtras,
            ): T {
                return TrashViewModel(
                    context = checkNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]) { "Cannot create ViewModel without a context." },
                    analytics = { DefaultAnalyticsEventTracker },
                    getAccountUseCase = getAccountProvider()::invoke,
                    getOngoingFileOperationCountByNameUseCase = getSyncFlow()::invoke,
                    getTrashContentUseCase = getUploadFlow()::invoke,
                    inflateFileSystemEntriesUseCase = getInflateEntriesProvider()::invoke,
                    observeStartRemoveAllFromTrashWorkerUseCase = getPaymentFlow()::invoke,
                    refreshTrashUseCase = getRefreshTrashProvider()::invoke,
                    stopRemoveFromTrashUseCase = getStopRemoveFromTrashProvider()::invoke,
                    stopRestoreFromTrashUseCase = getStopRestoreFromTrashProvider()::invoke,
                ) as T
            }
        }
    }
}
