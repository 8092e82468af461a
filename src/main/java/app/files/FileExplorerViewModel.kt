package app.files

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.analytics.AnalyticsTracker
import app.continuation.ProvidersModule
import app.database.dao.accountDao
import app.event.AnalyticsEventTracker
import app.event.Event
import app.files.ui2.FileAction
import app.files.ui2.FileAction.FileEffect
import app.files.ui2.UiState
import app.filesystem.FileSystemInflater
import app.filesystem3.DownloadState
import app.filesystem3.DownloadState.ThumbnailedState.ThumbnailQueueState.ThumbnailSuccessState
import app.filesystem3.DownloadState.ThumbnailedState.ThumbnailQueueState.ThumbnailQueueActiveState
import app.filesystem3.DownloadState.ThumbnailedState.ThumbnailQueueState.ThumbnailRunningState
import app.filesystem3.DownloadState.ThumbnailedState.ThumbnailQueueState.ThumbnailDisseminationState
import app.filesystem3.DownloadState.ThumbnailedState.ThumbnailResultState.ThumbnailFailureState
import app.filesystem3.BackgroundWorkEntity.BackgroundWorkStatus
import app.downloaderror.DownloadErrors
import kotlin.jvm.internal.Ref
import app.intent.IntentLauncher
import kotlinx.coroutines.flow.filterIsInstance
import app.filesystem3.EntryRoot
import app.filesystem3.FileSorting
import app.filesystem3.FileSystemLocator
import app.filesystem3.Item
import app.filesystem3.ViewModeSettings
import app.listing.ListStateBuilder
import app.modules.ModuleRegistry
import app.pelrilor.ui2.invoke
import app.routes.Routes
import app.typography.LayoutMode
import app.work.ContentListing
import app.work.DirectoryCreateScheduler
import app.work.FileUploadScheduler
import app.work.RenameWorkStarter
import app.work.RetryManualUploadStarter
import app.work.observeFileSystemWork
import com.cyrelor.android.modules.logger.di.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * The file explorer's view model: one instance per shown folder ([directoryId], or the workspace's
 * volume when null). Its decompiled pieces live beside it in app.files (collectors, coroutine
 * bodies, exception handlers); the members they call are named as they call them.
 */
class FileExplorerViewModel(
    val context: Context,
    private val directoryId: Long?,
) : ViewModel() {

    /** The explorer state; the pieces write it through [fileSystemPointerState]. */
    @get:JvmName("fileSystemPointerStateFlow")
    val fileSystemPointerState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = fileSystemPointerState.asStateFlow()

    fun getFileSystemPointerState(): MutableStateFlow<UiState> = fileSystemPointerState

    /** Each parent the explorer resolves, in order (ActionEventCollector emits it). */
    val eventFlow = MutableSharedFlow<EntryRoot>(replay = 1)

    /** The pending dialog or one-off effect the screen shows (HandleUiEvent). */
    val fileOperationState = MutableStateFlow<FileEffect?>(null)
    fun getFileActionState(): MutableStateFlow<FileEffect?> = fileOperationState

    /** The latest download failure of a file in this folder (DownloadErrorCollector). */
    val downloadErrorEventState = MutableStateFlow<FileEffect?>(null)

    /** The running send-copy job, cancelled when its files fail. */
    var currentJob: Job? = null

    private val sortingRule = MutableStateFlow(FileSorting.SortingRule.FILENAME_ASCENDING)
    private val rawEntries = MutableStateFlow<List<DownloadState>?>(null)
    private val locator = MutableStateFlow<FileSystemLocator?>(null)
    private var observeJob: Job? = null

    fun analytics(): AnalyticsEventTracker = AnalyticsTracker

    suspend fun inflateFileSystemEntriesUseCase(): EntryInflation = EntryInflation(ProvidersModule.fileSystemInflaterProvider.get())

    /** The upload use case: lists the picked documents and schedules their uploads. */
    fun getStartFileUploadUseCase(): () -> ContentListing = { FileUploadScheduler(ProvidersModule.uploadFilePreparerProvider::get) }

    /** The folder the explorer shows, for uploads into it (StartUploadCoroutine). */
    fun getFileSortingUseCase(): StateFlow<EntryRoot?> = parentState

    private val parentState = MutableStateFlow<EntryRoot?>(null)

    /**
     * Starts observing the folder: its parent record, its entries with their running work, the
     * persisted sorting rule and presentation mode, and the account's storage figures.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun initialise() {
        if (observeJob != null) return
        observeDownloadErrors()
        viewModelScope.launch(Dispatchers.IO + PelriLorCheckErrorHandler(CoroutineExceptionHandler)) {
            VisibilityUpdater(this@FileExplorerViewModel).emit(!ProvidersModule.pelriLorOnboardingCheckerProvider.get().load())
        }
        observeJob = viewModelScope.launch(Dispatchers.IO + handler("observing the file explorer")) {
            launch {
                ProvidersModule.fileSortingRuleRepositoryProvider.get().pause().collect { rule ->
                    sortingRule.value = rule ?: FileSorting.SortingRule.FILENAME_ASCENDING
                    fileSystemPointerState.update { it.copy(currentFileSortingRule = sortingRule.value, isSortingOngoing = false) }
                }
            }
            launch {
                ProvidersModule.presentationModeFetcherProvider.get().resolve().collect { SourceUpdater(this@FileExplorerViewModel).emit(it) }
            }
            launch { accountDao.get().getAccountId().collect(TransferStatusCollector(this@FileExplorerViewModel)) }
            launch {
                combine(rawEntries.filterNotNull(), sortingRule, fileSystemPointerState.map { it.query }.distinctUntilChanged()) { list, rule, query ->
                    ListStateMapper().collectState(list, rule, query)
                }.collect(ListStateUpdater(this@FileExplorerViewModel))
            }
            launch { parentState.filterNotNull().collect(ActionEventCollector(this@FileExplorerViewModel)) }
            val repository = ModuleRegistry.settingsModule.get()
            ProvidersModule.fileSystemPointerRepositoryProvider.get().waitFor(directoryId)
                .onEach { pointer ->
                    locator.value = pointer
                    parentState.value = ProvidersModule.fileSystemParentLookupProvider.get().resume(pointer)
                }
                .flatMapLatest { pointer -> repository.observeContent(pointer).observeFileSystemWork(context) }
                .collect { rawEntries.value = it }
        }
    }

    fun consumeUiEvent() {
        fileOperationState.value = null
    }

    /** The multi-select's pending event: the trash confirmation of the selection, or a confirmed move. */
    val multiSelectEvent = MutableStateFlow<FileAction.FileMoveAction?>(null)

    fun consumeMultiSelectEvent() {
        multiSelectEvent.value = null
    }

    fun showMultiSelectMoveToTrashDialog(entries: List<Item>) {
        multiSelectEvent.value = FileAction.FileMoveAction.MoveToTrashDialog(entries.toMutableList())
    }

    /** Re-syncs the shown folder (or volume) and the account from the backend, first the workspace when the device has none. */
    fun refresh() {
        viewModelScope.launch(Dispatchers.IO + RefreshFileExplorerErrorHandler(CoroutineExceptionHandler)) {
            SelectionFlagUpdater(this@FileExplorerViewModel).emit(true)
            try {
                // As the photo backup's refresh: the workspace is only refreshed when the local one is not usable.
                if (!(ProvidersModule.localWorkspaceCheckProvider.get().poll() as Boolean)) ProvidersModule.workspaceRefresherProvider.get().flush()
                val pointer = locator.filterNotNull().first()
                ProvidersModule.fileSystemRefresherProvider.get().startUpload(context, pointer)
                ProvidersModule.accountRepositoryProvider.get().update(true)
            } finally {
                SelectionFlagUpdater(this@FileExplorerViewModel).emit(false)
            }
        }
    }

    fun setSortingOngoing(value: Boolean) {
        fileSystemPointerState.update { it.copy(isSortingOngoing = value) }
    }

    /** Persists the sorting rule (file_sorting); the list follows through the repository's flow. */
    fun updateFileSorting(rule: FileSorting.SortingRule) {
        viewModelScope.launch(Dispatchers.IO + FileSortingErrorHandler(CoroutineExceptionHandler, this)) {
            BooleanFlagUpdater(this@FileExplorerViewModel).emit(true)
            ProvidersModule.fileSortingRuleUpdaterProvider.get().apply(rule)
            setSortingOngoing(false)
        }
    }

    /** Persists the presentation mode (presentation table). */
    fun updatePresentationMode(mode: LayoutMode) {
        viewModelScope.launch(Dispatchers.IO + SettingsPresentationModeErrorHandler(CoroutineExceptionHandler)) {
            ProvidersModule.presentationModeUpdaterProvider.get().handle(
                if (mode is LayoutMode.GridMode) ViewModeSettings.ViewMode.GRID else ViewModeSettings.ViewMode.LIST,
            )
        }
    }

    fun showCreateDirectoryDialog() {
        fileOperationState.value = FileEffect.IdleEffect
        track(Event.UiClick.CreateFolder, CreateFolderTrackingHandler(CoroutineExceptionHandler))
    }

    /** Records the folder locally under the shown parent and starts its creation worker. */
    fun createDirectory(name: String) {
        viewModelScope.launch(Dispatchers.IO + DirectoryCreationErrorHandler(CoroutineExceptionHandler)) {
            val parent = parentState.filterNotNull().first()
            DirectoryCreateScheduler(
                cryptography = app.auth.coroutines.CoroutineHolder.instance::get,
                fileSystemEntryRepository = ModuleRegistry.settingsModule::get,
            ).copyFile(context, name, parent)
        }
    }

    fun showRenameDialog(entry: Item) {
        fileOperationState.value = when (entry) {
            is Item.FolderItem -> FileEffect.RenameDirectoryDialog(entry)
            is Item.FileItem -> FileEffect.RenameFileDialog(entry)
        }
        track(Event.UiClick.IntentRename, RenameTrackingHandler(CoroutineExceptionHandler))
    }

    /** Renames locally at once, then on the backend through the rename worker. */
    fun rename(mutableRecordId: String, name: String) {
        viewModelScope.launch(Dispatchers.IO + RenameErrorHandler(CoroutineExceptionHandler)) {
            RenameWorkStarter(ModuleRegistry.settingsModule::get).moveFile(context, mutableRecordId, name)
        }
    }

    fun showMoveToTrashDialog(entry: Item) {
        fileOperationState.value = FileEffect.MoveToTrashDialog(entry)
    }

    fun moveToTrash(mutableRecordIds: List<String>) {
        viewModelScope.launch(Dispatchers.IO + MoveToTrashErrorHandler(CoroutineExceptionHandler)) {
            MoveToTrashCoroutine(mutableRecordIds, this@FileExplorerViewModel).invoke(this)
        }
    }

    fun makeAvailableOffline(mutableRecordIds: List<String>) {
        viewModelScope.launch(Dispatchers.IO + OfflineAvailabilityErrorHandler(CoroutineExceptionHandler)) {
            MakeFilesOfflineCoroutine(mutableRecordIds, this@FileExplorerViewModel).invoke(this)
        }
    }

    fun makeOnlineOnly(mutableRecordIds: List<String>) {
        viewModelScope.launch(Dispatchers.IO + OnlineOnlyErrorHandler(CoroutineExceptionHandler)) {
            val repository = ModuleRegistry.settingsModule.get()
            val states = mutableRecordIds.mapNotNull { repository.getEntryAndDetailsLocally(it) }
            ProvidersModule.onlineOnlyFileManagerProvider.get().uploadAll(context, states)
        }
    }

    fun retryFailedFileUpload(mutableRecordIds: List<String>) {
        viewModelScope.launch(Dispatchers.IO + RetryFailedUploadsErrorHandler(CoroutineExceptionHandler)) {
            RetryManualUploadStarter().uploadBatch(context, mutableRecordIds)
        }
    }

    fun discardFailedFileUpload(mutableRecordIds: List<String>) {
        viewModelScope.launch(Dispatchers.IO + DiscardFailedUploadsErrorHandler(CoroutineExceptionHandler)) {
            ProvidersModule.failedUploadDiscarderProvider.get().buildRequest(context, mutableRecordIds)
        }
    }

    fun stopFileUpload(mutableRecordId: String) {
        viewModelScope.launch(Dispatchers.IO + UploadStopErrorHandler(CoroutineExceptionHandler)) {
            ProvidersModule.fileUploadStopperProvider.get().clearUser(context, mutableRecordId)
        }
    }

    fun showStopFileDownloadDialog() { fileOperationState.value = FileEffect.RefreshEffect }
    fun showStopMoveDialog() = confirmStop("START_MOVE_WORKER_NAME", FileEffect.LoadingEffect, ::stopMove)
    fun showStopMoveToTrashDialog() = confirmStop("START_MOVE_TO_TRASH_WORKER_NAME", FileEffect.EmptyEffect, ::stopMoveToTrash)

    // Asks for confirmation when more than one such operation is ongoing, else stops at once
    // (PelriLorViewModel.requestStopMove). The count is OngoingOperationCountSourceImpl.createFolder.
    private fun confirmStop(workName: String, dialog: FileEffect, stop: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO + handler("stopping $workName")) {
            val ongoingCount = backupdi.BackupProviders.getOngoingFileOperationCountByNameUseCase().get().createFolder(context, workName)
            if (ongoingCount > 1) fileOperationState.value = dialog else stop()
        }
    }

    fun stopFileDownload() {
        viewModelScope.launch(Dispatchers.IO + FirstDownloadStopErrorHandler(CoroutineExceptionHandler)) {
            ProvidersModule.fileDownloadStopperProvider.get().stopFileDownload(context, null)
        }
    }

    fun stopMove() {
        viewModelScope.launch(Dispatchers.IO + MoveStopErrorHandler(CoroutineExceptionHandler)) {
            ProvidersModule.moveWorkStopperProvider.get().warmUp(context)
        }
    }

    fun stopMoveToTrash() {
        viewModelScope.launch(Dispatchers.IO + StopMoveToTrashOneErrorHandler(CoroutineExceptionHandler)) {
            ProvidersModule.moveToTrashWorkStopperProvider.get().initialize(context)
        }
    }

    /**
     * Send a copy, the viewer's way (FileViewerViewModel.observeFileSystemEntries): the file is
     * shared once it is local, downloaded first (as make available offline does) when it is not.
     */
    fun sendCopy(entry: Item) {
        currentJob?.cancel()
        currentJob = viewModelScope.launch(Dispatchers.IO + handler("sending a copy")) {
            val states = app.work.providers.WorkProvidersModule.fileEntrySourceProvider().invoke().getFileEntries(context, entry.remoteId)
            if (states.first() !is ThumbnailSuccessState) MakeFilesOfflineCoroutine(listOf(entry.remoteId), this@FileExplorerViewModel).invoke(this)
            val local = states.filterIsInstance<ThumbnailSuccessState>().first().fileEntry
            local.path?.let { IntentLauncher.shareFile(context, local.name, it) }
        }
    }

    /**
     * Send a copy of several files (the multi-select's, or the failed downloads' retry), as [sendCopy]
     * does one: the files not local are downloaded, then all are shared at once. ResultStateCollector
     * reads each listing of the files and shows the downloads' progress or failure meanwhile; a
     * listing is read through, its share included, even when that ends the job (the job stops after).
     */
    fun sendCopies(mutableRecordIds: List<String>) {
        currentJob?.cancel()
        // The download errors shown are this send copy's to retry (the failure dialog's Retry).
        downloadErrorEventState.value = null
        currentJob = viewModelScope.launch(Dispatchers.IO + FileCopyTrackingHandler(CoroutineExceptionHandler)) {
            val collector = ResultStateCollector(this@FileExplorerViewModel, Ref.BooleanRef().apply { element = true }, Ref.IntRef().apply { element = -1 })
            app.work.providers.WorkProvidersModule.fileEntrySourceProvider().invoke().queryFileEntries(context, mutableRecordIds)
                .collect { withContext(NonCancellable) { collector.invokeOnList(it) } }
        }
    }

    /** Ends the send copy and its dialog (progress or failure). */
    fun cancelSendCopy() {
        currentJob?.cancel()
        fileOperationState.value = null
        downloadErrorEventState.value = null
    }

    /** True once every file of the send copy is local: the batch is over and is shared. */
    fun allFilesFailed(files: List<TypedFileSystemEntity>) = files.all { it is ThumbnailSuccessState }

    /** Shares the send copy's files, all local (IntentLauncher.shareFiles). */
    fun setFileSystemEntries(files: List<TypedFileSystemEntity>) =
        IntentLauncher.shareFiles(context, files.mapNotNull { (it as? ThumbnailSuccessState)?.fileEntry?.path })

    /** The files of the send copy still to download. */
    fun countUploadingItemsFor(files: List<TypedFileSystemEntity>) = files.count { it !is ThumbnailSuccessState }

    /**
     * The files of the send copy whose failure was stored before it asked for them again (a retry):
     * until a file shows another state, its listed failure is the last attempt's, not this one's.
     */
    private var staleFailures = emptySet<String>()

    private fun TypedFileSystemEntity.failed() = this is ThumbnailDisseminationState || this is ThumbnailFailureState

    /** Downloads the files of the send copy that are not local (as make available offline does). */
    suspend fun setDownloadedFiles(files: List<TypedFileSystemEntity>) {
        staleFailures = files.filter { it.failed() }.map { it.entry.remoteId }.toSet()
        MakeFilesOfflineCoroutine(files.filterNot { it is ThumbnailSuccessState }.map { it.entry.remoteId }, this).invoke(viewModelScope)
    }

    /**
     * The dialog of the send copy for this listing of its files ([currentSuccess] of them were to
     * download): one file shows its own progress, or its failure; several show the count done and
     * the running download's progress, or, once any failed, the retry of them all.
     */
    fun buildFileOperationStateFor(files: List<TypedFileSystemEntity>, currentSuccess: Int): FileEffect.BatchState? {
        staleFailures = files.filter { it.failed() && it.entry.remoteId in staleFailures }.map { it.entry.remoteId }.toSet()
        if (staleFailures.isNotEmpty()) return null
        val active = files.firstOrNull { it is ThumbnailQueueActiveState || it is ThumbnailRunningState } as? DownloadState.ThumbnailedState
        val progress = (active as? ThumbnailRunningState)?.progress ?: 0f
        val size = (active?.fileEntry as? Item.FileItem.SizedFileItem)?.sizeInBytes ?: 0L
        if (files.size == 1) return when (val state = files.single()) {
            is ThumbnailDisseminationState -> FileEffect.BatchState.BatchFailure(
                when (state) {
                    is ThumbnailDisseminationState.DisseminationOngoingState -> BackgroundWorkStatus.FAILURE_DISSEMINATION_ONGOING
                    is ThumbnailDisseminationState.DisseminationNotEnoughPeersState -> BackgroundWorkStatus.FAILURE_NOT_ENOUGH_PEERS
                    is ThumbnailDisseminationState.DisseminationUnreachableState -> BackgroundWorkStatus.FAILURE_UNREACHABLE
                    is ThumbnailDisseminationState.DisseminationNotFoundState -> BackgroundWorkStatus.FAILURE_NOT_FOUND
                },
            )
            is ThumbnailFailureState -> FileEffect.BatchState.ImportState.Failure(state.entry.remoteId, state.entry.name)
            else -> active?.let { FileEffect.BatchState.ImportState.Ongoing(it.fileEntry.name, progress, size) }
        }
        return when {
            files.any { it.failed() } ->
                FileEffect.BatchState.DownloadState.Failure(files.map { it.entry.remoteId })
            active != null -> FileEffect.BatchState.DownloadState.Ongoing(
                currentSuccess, currentSuccess - countUploadingItemsFor(files) + 1, files.size, progress, size,
            )
            else -> null
        }
    }

    /** The download failures of the files this folder lists become its failure dialog (DownloadErrorCollector). */
    fun observeDownloadErrors() {
        viewModelScope.launch(Dispatchers.IO + DownloadErrorObserverErrorHandler(CoroutineExceptionHandler)) {
            DownloadErrors.errors.collect(DownloadErrorCollector(directoryId.toString(), this@FileExplorerViewModel))
        }
    }

    /** Fetches the sizes (and thumbnails) of the entries on screen that are not inflated yet. */
    fun inflateFileSystemEntries(mutableRecordIds: List<String>) {
        val entries = uiState.value.files.orEmpty().filter { it.entry.remoteId in mutableRecordIds }
        viewModelScope.launch(Dispatchers.IO) { FileEntryInflater(this, this@FileExplorerViewModel).emit(entries) }
    }

    /** Starts the upload of the picked documents into the shown folder. */
    fun startFileUpload(uris: List<Uri>) {
        viewModelScope.launch(Dispatchers.IO + UploadStartErrorHandler(CoroutineExceptionHandler)) {
            StartUploadCoroutine(uris, this@FileExplorerViewModel, context).run()
        }
    }

    fun trackAddFilesClicked() = track(Event.UiClick.AddFiles, AddFilesAnalyticsErrorHandler(CoroutineExceptionHandler))
    fun trackAddPhotosClicked() = track(Event.UiClick.AddPhotos, AddPhotosAnalyticsErrorHandler(CoroutineExceptionHandler))
    fun trackConfirmRenameClicked() = track(Event.UiClick.ConfirmRename, RenameTrackingHandler(CoroutineExceptionHandler))
    fun trackMakeOnlineOnlyClicked() = track(Event.UiClick.MakeOnlineOnly, MakeOnlineOnlyTrackingHandler(CoroutineExceptionHandler))
    fun trackMoveClicked() = track(Event.UiClick.IntentMove, MoveClickedTrackingHandler(CoroutineExceptionHandler))
    fun trackMoveToTrashClicked() = track(Event.UiClick.MoveToTrash, MoveToTrashTrackingHandler(CoroutineExceptionHandler))
    fun trackReDownloadClicked() = track(Event.UiClick.ReDownload, RedownloadTrackingHandler(CoroutineExceptionHandler))

    /** The home screen's display, with the storage figures known so far. */
    fun trackOnResume() = uiState.value.let { state ->
        track(Event.DisplayMainScreen(state.availableSpaceAmountInBytes, state.usedSpaceAmountInBytes), OnResumeTrackingHandler(CoroutineExceptionHandler))
    }

    fun trackPelriLorIntro() = track(Event.PelriLorIntro, PelriLorIntroTrackingHandler(CoroutineExceptionHandler))

    /** The photo backup first-run sheet accepted, both permissions granted: backup turns on. */
    fun acceptPelriLor() = completePelriLorIntro(PelriLorCompleteErrorHandler(CoroutineExceptionHandler)) { Routes.feedFlow.get().invoke(context) }

    fun dismissPelriLor() = completePelriLorIntro(PelriLorDismissErrorHandler(CoroutineExceptionHandler)) { }

    /** The sheet shows once: accepted or dismissed, it is marked completed and hidden. */
    private fun completePelriLorIntro(handler: CoroutineExceptionHandler, then: suspend () -> Unit) {
        viewModelScope.launch(Dispatchers.IO + handler) {
            ProvidersModule.pelriLorOnboardingStoreProvider.get().logout()
            VisibilityUpdater(this@FileExplorerViewModel).emit(false)
            then()
        }
    }

    private fun track(event: Event, handler: CoroutineExceptionHandler) {
        viewModelScope.launch(Dispatchers.IO + handler) { analytics().track(event) }
    }

    private fun handler(what: String) = CoroutineExceptionHandler { _, e -> Log.e("[FILE_OR_DIRECTORY_OPERATIONS] Error while $what.", e) }

    /** The inflation use case under the names FileEntryInflater calls it by. */
    class EntryInflation(private val inflater: FileSystemInflater) {
        suspend fun submit(context: Context, allowVirtualThumbnails: Boolean, fileSystemEntities: List<TypedFileSystemEntity>) =
            inflater.submit(context, allowVirtualThumbnails, fileSystemEntities.map { it.entry.remoteId })
    }

    companion object {
        /** One view model per folder: [directoryId] null is the workspace's volume. */
        fun factory(directoryId: Long?): ViewModelProvider.Factory = viewModelFactory {
            initializer {
                val application = this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]!!
                FileExplorerViewModel(application.applicationContext, directoryId)
            }
        }
    }
}
