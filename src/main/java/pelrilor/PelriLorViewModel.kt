/*
 * Backs a screen that lists one folder's entries, resolved from fileSystemPointerId, and controls
 * the photo backup use cases that the PelriLor members call. Every dependency is a suspending
 * lambda, so a use case is only fetched when a coroutine first needs it. The init block starts the
 * collectors, and most of them copy a private MutableStateFlow or a use case flow into one field
 * of the single uiState. Dialogs and navigation requests go through the separate selection flow
 * instead. The record ids reported by the screen are debounced and passed to observeWorkInfo,
 * which turns their background work into progress or failure dialogs and opens the files once they
 * are all downloaded.
 */
package pelrilor

import analytics.Analytics
import analytics.AnalyticsEvent
import analytics.AnalyticsProviders
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import backup.DisablePhotoBackupUseCase
import backup.EnablePhotoBackupUseCase
import backup.GetFileSystemContentUseCase
import backup.GetFileSystemEntriesWithBackgroundWorkInfoFlowUseCase
import backup.GetOngoingFileOperationCountByNameUseCase
import backup.GetOngoingPhotoBackupOperationIdsUseCase
import backup.SchedulePhotosForBackupUseCase
import backup.StartRenameUseCase
import backup.StartRetryFileUploadUseCase
import backupdi.BackupProviders
import com.cyrelor.android.modules.logger.di.Log
import com.cyrelor.android.modules.work.manager.StartFileDownloadWorker
import concurrency.applicationScope
import concurrency.launchNamed
import concurrency.safeViewModelScope
import app.event.FileOperationMethod
import events.FileOperationEventBus
import experiment.Experiment
import experiment.FeatureExperiment
import experimentdi.ExperimentProviders
import files.FileOpener
import flows.combineLatest
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import model.EntryWithWorkInfo
import model.EntryWithWorkInfo.Item
import app.filesystem3.FileSorting
import model.FileSystemEntries
import model.FileSystemPointer
import app.filesystem3.ProgressInformation
import presentation.PresentationMode
import storage.storageFullPromptFlow
import app.files.ui.FileAction as PelriLorDialog
import app.files.ui.FileAction.UiAction
import app.files.ui.FileAction.UiAction.BatchStatus as Operation
import app.files.ui.UiState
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
import usecase.InflateFileSystemEntriesUseCase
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
import usecase.toDomain
import usecasedi.UseCaseProviders
import java.util.UUID
import kotlin.time.Duration.Companion.milliseconds
import usecasedi.UseCaseProviders as FileSystemProviders

/**
 * The opt-ins cover the debounce and flatMapLatest operators used below. Each constructor
 * dependency except context and fileSystemPointerId is a suspend lambda that the view model calls
 * again every time it needs the use case, so no use case is held in a field. fileSystemPointerId
 * may be null and is passed as it is to getPelriLorFileSystemPointerUseCase.
 */
@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
internal class PelriLorViewModel(
    private val context: Context,
    private val analytics: suspend () -> Analytics,
    private val checkLocalWorkspaceUseCase: suspend () -> CheckLocalWorkspaceUseCase,
    private val checkRemoteUserProfileUseCase: suspend () -> CheckRemoteUserProfileUseCase,
    private val fileSystemPointerId: Long?,
    private val disablePelriLorUseCase: suspend () -> DisablePhotoBackupUseCase,
    private val discardFailedFileUploadUseCase: suspend () -> DiscardFailedFileUploadUseCase,
    private val enablePelriLorUseCase: suspend () -> EnablePhotoBackupUseCase,
    private val featureExperiment: suspend () -> FeatureExperiment,
    private val getAccountUseCase: suspend () -> GetAccountUseCase,
    private val getCurrentVolumeLocallyUseCase: suspend () -> GetCurrentVolumeLocallyUseCase,
    private val getFileSortingUseCase: suspend () -> GetFileSortingUseCase,
    private val getFileSystemContentUseCase: suspend () -> GetFileSystemContentUseCase,
    private val getFileSystemEntriesWithBackgroundWorkInfoFlowUseCase: suspend () -> GetFileSystemEntriesWithBackgroundWorkInfoFlowUseCase,
    private val getFileSystemParentUseCase: suspend () -> GetFileSystemParentUseCase,
    private val getOngoingFileOperationCountByNameUseCase: suspend () -> GetOngoingFileOperationCountByNameUseCase,
    private val getOngoingPelriLorOperationIdsUseCase: suspend () -> GetOngoingPhotoBackupOperationIdsUseCase,
    private val getPelriLorFileSystemPointerUseCase: suspend () -> GetPhotoBackupFileSystemPointerUseCase,
    private val getPelriLorSettingsFlowUseCase: suspend () -> GetPhotoBackupSettingsFlowUseCase,
    private val getPresentationModeUseCase: suspend () -> GetPresentationModeUseCase,
    private val inflateFileSystemEntriesUseCase: suspend () -> InflateFileSystemEntriesUseCase,
    private val makeFilesOnlineOnlyUseCase: suspend () -> MakeFilesOnlineOnlyUseCase,
    private val refreshAccountUseCase: suspend () -> RefreshAccountUseCase,
    private val refreshFilesAndFoldersUseCase: suspend () -> RefreshFilesAndFoldersUseCase,
    private val refreshWorkspaceUseCase: suspend () -> RefreshWorkspaceUseCase,
    private val schedulePhotosForBackupUseCase: suspend () -> SchedulePhotosForBackupUseCase,
    private val startRenameUseCase: suspend () -> StartRenameUseCase,
    private val startRetryFileUploadUseCase: suspend () -> StartRetryFileUploadUseCase,
    private val stopFileDownloadUseCase: suspend () -> StopFileDownloadUseCase,
    private val stopMoveToTrashUseCase: suspend () -> StopMoveToTrashUseCase,
    private val stopMoveUseCase: suspend () -> StopMoveUseCase,
    private val stopPelriLorFileUploadUseCase: suspend () -> StopPhotoBackupFileUploadUseCase,
    private val stopPelriLorUseCase: suspend () -> StopPhotoBackupUseCase,
    private val updateFileSortingUseCase: suspend () -> UpdateFileSortingUseCase,
    private val updatePresentationModeUseCase: suspend () -> UpdatePresentationModeUseCase
) : ViewModel() {

    companion object {
        /**
         * Used only by observeMutableRecordIds. Suppose the screen reports id lists at 0 ms, 100
         * ms and 250 ms and nothing after that. Only the 250 ms list reaches observeWorkInfo, at
         * about 550 ms.
         */
        private val DEBOUNCE_DURATION = 300.milliseconds

        /**
         * Builds the view model from the CreationExtras. It resolves every provider once per view
         * model creation, then wraps each one in a lambda that calls get() again on every use.
         */
        fun factory(fileSystemPointerId: Long?): ViewModelProvider.Factory = viewModelFactory {
            initializer {
                // Creation fails with IllegalStateException when the extras carry no Application,
                // which is used as the context. FileSystemProviders and UseCaseProviders are the
                // same object imported under two names.
                val application = this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]
                    ?: throw IllegalStateException("Cannot create ViewModel without a context.")
                val checkLocalWorkspaceProvider = FileSystemProviders.checkLocalWorkspaceUseCase()
                val checkRemoteUserProfileProvider = FileSystemProviders.checkRemoteUserProfileUseCase()
                val disablePelriLorProvider = BackupProviders.disablePelriLorUseCase()
                val discardFailedFileUploadProvider = FileSystemProviders.discardFailedFileUploadUseCase()
                val enablePelriLorProvider = BackupProviders.enablePelriLorUseCase()
                val featureExperimentProvider = ExperimentProviders.featureExperiment()
                val getAccountProvider = FileSystemProviders.getAccountUseCase()
                val getCurrentVolumeLocallyProvider = FileSystemProviders.getCurrentVolumeLocallyUseCase()
                val getFileSortingProvider = FileSystemProviders.getFileSortingUseCase()
                val getFileSystemContentProvider = BackupProviders.getFileSystemContentUseCase()
                val getFileSystemEntriesWithBackgroundWorkInfoFlowProvider =
                    BackupProviders.getFileSystemEntriesWithBackgroundWorkInfoFlowUseCase()
                val getFileSystemParentProvider = FileSystemProviders.getFileSystemParentUseCase()
                val getOngoingFileOperationCountByNameProvider =
                    BackupProviders.getOngoingFileOperationCountByNameUseCase()
                val getOngoingPelriLorOperationIdsProvider =
                    BackupProviders.getOngoingPelriLorOperationIdsUseCase()
                val getPelriLorFileSystemPointerProvider =
                    FileSystemProviders.getPelriLorFileSystemPointerUseCase()
                val getPelriLorSettingsFlowProvider = FileSystemProviders.getPelriLorSettingsFlowUseCase()
                val getPresentationModeProvider = FileSystemProviders.getPresentationModeUseCase()
                val inflateFileSystemEntriesProvider = FileSystemProviders.inflateFileSystemEntriesUseCase()
                val makeFilesOnlineOnlyProvider = FileSystemProviders.makeFilesOnlineOnlyUseCase()
                val refreshAccountProvider = FileSystemProviders.refreshAccountUseCase()
                val refreshFilesAndFoldersProvider = FileSystemProviders.refreshFilesAndFoldersUseCase()
                val refreshWorkspaceProvider = FileSystemProviders.refreshWorkspaceUseCase()
                val schedulePhotosForBackupProvider = BackupProviders.schedulePhotosForBackupUseCase()
                val startRenameProvider = BackupProviders.startRenameUseCase()
                val startRetryFileUploadProvider = BackupProviders.startRetryFileUploadUseCase()
                val stopFileDownloadProvider = FileSystemProviders.stopFileDownloadUseCase()
                val stopMoveToTrashProvider = FileSystemProviders.stopMoveToTrashUseCase()
                val stopMoveProvider = FileSystemProviders.stopMoveUseCase()
                val stopPelriLorFileUploadProvider = FileSystemProviders.stopPelriLorFileUploadUseCase()
                val stopPelriLorProvider = FileSystemProviders.stopPelriLorUseCase()
                val updateFileSortingProvider = FileSystemProviders.updateFileSortingUseCase()
                val updatePresentationModeProvider = FileSystemProviders.updatePresentationModeUseCase()
                // Only analytics has no provider captured here. Its lambda calls
                // AnalyticsProviders.analytics() on every track call.
                PelriLorViewModel(
                    context = application,
                    analytics = { AnalyticsProviders.analytics() },
                    checkLocalWorkspaceUseCase = { checkLocalWorkspaceProvider.get() },
                    checkRemoteUserProfileUseCase = { checkRemoteUserProfileProvider.get() },
                    fileSystemPointerId = fileSystemPointerId,
                    disablePelriLorUseCase = { disablePelriLorProvider.get() },
                    discardFailedFileUploadUseCase = { discardFailedFileUploadProvider.get() },
                    enablePelriLorUseCase = { enablePelriLorProvider.get() },
                    featureExperiment = { featureExperimentProvider.get() },
                    getAccountUseCase = { getAccountProvider.get() },
                    getCurrentVolumeLocallyUseCase = { getCurrentVolumeLocallyProvider.get() },
                    getFileSortingUseCase = { getFileSortingProvider.get() },
                    getFileSystemContentUseCase = { getFileSystemContentProvider.get() },
                    getFileSystemEntriesWithBackgroundWorkInfoFlowUseCase = {
                        getFileSystemEntriesWithBackgroundWorkInfoFlowProvider.get()
                    },
                    getFileSystemParentUseCase = { getFileSystemParentProvider.get() },
                    getOngoingFileOperationCountByNameUseCase = { getOngoingFileOperationCountByNameProvider.get() },
                    getOngoingPelriLorOperationIdsUseCase = { getOngoingPelriLorOperationIdsProvider.get() },
                    getPelriLorFileSystemPointerUseCase = { getPelriLorFileSystemPointerProvider.get() },
                    getPelriLorSettingsFlowUseCase = { getPelriLorSettingsFlowProvider.get() },
                    getPresentationModeUseCase = { getPresentationModeProvider.get() },
                    inflateFileSystemEntriesUseCase = { inflateFileSystemEntriesProvider.get() },
                    makeFilesOnlineOnlyUseCase = { makeFilesOnlineOnlyProvider.get() },
                    refreshAccountUseCase = { refreshAccountProvider.get() },
                    refreshFilesAndFoldersUseCase = { refreshFilesAndFoldersProvider.get() },
                    refreshWorkspaceUseCase = { refreshWorkspaceProvider.get() },
                    schedulePhotosForBackupUseCase = { schedulePhotosForBackupProvider.get() },
                    startRenameUseCase = { startRenameProvider.get() },
                    startRetryFileUploadUseCase = { startRetryFileUploadProvider.get() },
                    stopFileDownloadUseCase = { stopFileDownloadProvider.get() },
                    stopMoveToTrashUseCase = { stopMoveToTrashProvider.get() },
                    stopMoveUseCase = { stopMoveProvider.get() },
                    stopPelriLorFileUploadUseCase = { stopPelriLorFileUploadProvider.get() },
                    stopPelriLorUseCase = { stopPelriLorProvider.get() },
                    updateFileSortingUseCase = { updateFileSortingProvider.get() },
                    updatePresentationModeUseCase = { updatePresentationModeProvider.get() }
                )
            }
        }
    }

    // Remembers the storage-full collection so that observeStorageFullPrompt can skip starting a
    // second one while this one is still active.
    private var storageFullPromptJob: Job? = null

    // Backing field for recordObservationJob. It is replaced by observeWorkInfo and cancelled by
    // observeWorkInfo and stopPelriLorDownloads.
    private var _recordObservationJob: Job? = null

    // Starts at FILENAME_ASCENDING until the stored rule arrives. It is written only by
    // observeFileSorting, so setFileSortingRule reaches it only through the use case's flow. Every
    // change re-sorts the listing in observeFileSystemEntries.
    private val _sortingRule =
        MutableStateFlow(FileSorting.SortingRule.FILENAME_ASCENDING)
    private val sortingRule: StateFlow<FileSorting.SortingRule> = _sortingRule

    // Stays null until observePelriLorPointer emits. Readers of the flow filter out null, so the
    // listing and the parent wait for a pointer. refreshSuspend, however, reads .value directly
    // and can pass null.
    private val _pelriLorFileSystemPointer =
        MutableStateFlow<FileSystemPointer?>(null)
    private val pelriLorFileSystemPointer: StateFlow<FileSystemPointer?> = _pelriLorFileSystemPointer

    // Mutable record ids of the entries currently shown
    private val _mutableRecordIds =
        MutableStateFlow<List<String>>(emptyList())

    // Starts true. In this class it only ever changes to false, through hideEnablePelriLor.
    private val _isEnablePelriLorVisible = MutableStateFlow(true)
    private val enablePelriLorVisible: StateFlow<Boolean> = _isEnablePelriLorVisible

    // Starts true. In this class it only ever changes to false, through hideProgressInformation.
    private val progressVisibleState = MutableStateFlow(true)
    private val progressVisible: StateFlow<Boolean> = progressVisibleState

    // Set to true and back to false by refreshSuspend, and mirrored into uiState by
    // observeRefreshOngoing.
    private val _isRefreshing = MutableStateFlow(false)
    private val refreshing: StateFlow<Boolean> = _isRefreshing

    // Acts as a guard: while it is true, setFileSortingRule drops new requests.
    private val _isSortingOngoing = MutableStateFlow(false)
    private val sortingOngoing: StateFlow<Boolean> = _isSortingOngoing

    // Written only by the storage-full collection in observeStorageFullPrompt.
    private val _isStorageFullInternal = MutableStateFlow(false)
    private val storageFull: StateFlow<Boolean> = _isStorageFullInternal

    // Collects every ongoing operation id seen since the last enable or disable, so its size is
    // the progress total. Because it is a set, an id seen in many emissions is counted once.
    private val selectedRecordIds = mutableSetOf<String>()

    // Starts at 0 of 0 until the first list of operation ids arrives.
    private val progressInformationState =
        MutableStateFlow(ProgressInformation(0, 0))
    private val progressInformation: StateFlow<ProgressInformation> = progressInformationState

    // Dialog currently shown on the screen
    private val selectionState =
        MutableStateFlow<PelriLorDialog?>(null)
    // A null value means no dialog. Many methods write it directly, and observeWorkInfo replaces
    // it on every emission of the observed work.
    val selection: StateFlow<PelriLorDialog?> = selectionState

    // Holds the only state the screen reads apart from selection. Each collector changes its own
    // fields with update/copy, so writes from different collectors do not overwrite each other's
    // fields.
    private val uiStateFlow = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = uiStateFlow

    // Each event on this bus triggers one refreshSuspend through observeFileOperationEvents.
    private val fileOperationEvents = FileOperationEventBus.events

    // Starts all long-lived collection. checkPelriLorFeatureGate launches the thirteen observers
    // it calls. The other four calls each launch one collector of their own.
    init {
        Log.v("[PHOTO_BACKUP] PelriLorViewModel init block called.")
        checkPelriLorFeatureGate()
        observeOngoingPelriLorOperationIds()
        observeMutableRecordIds()
        observeStorageFullPrompt()
        observeFileOperationEvents()
    }

    // Holds the collection started by observeWorkInfo. Replacing it through the setter does not
    // cancel the old job; observeWorkInfo and stopPelriLorDownloads cancel it themselves.
    val recordObservationJob: Job?
        get() = _recordObservationJob

    fun setRecordObservationJob(value: Job?) {
        _recordObservationJob = value
    }

    // The new rule is stored through the use case. The listing is re-sorted only when
    // getFileSortingUseCase's flow sends the new rule back into _sortingRule.
    fun setFileSortingRule(fileSortingRule: FileSorting.SortingRule) {
        // Ignore the request while a previous sorting change is still running
        if (sortingOngoing.value) return

        // Set before the launch, so a second call made straight after this one already sees true
        // and returns.
        setSortingOngoing(true)

        // The handler clears the flag on failure as well. Without that, a single failed update
        // would block every later sorting request.
        safeViewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            setSortingOngoing(false)
            Log.e("[PHOTO_BACKUP] Error while updating the file sorting.", throwable)
        }) {
            updateFileSortingUseCase().invoke(fileSortingRule)
            setSortingOngoing(false)
        }
    }

    // Each call replaces the list. Only the last list in any 300 ms burst reaches observeWorkInfo.
    fun setMutableRecordIds(mutableRecordIds: List<String>) {
        _mutableRecordIds.value = mutableRecordIds
    }

    // Opens the move-to-trash dialog for one entry, through the UiAction variant.
    fun setFileSystemEntry(fileSystemEntry: FileSystemEntries) {
        selectionState.value = UiAction.MoveToTrashDialog(fileSystemEntry)
    }

    // Opens the move-to-trash dialog for several entries, through the FileOperation variant. This
    // is a different dialog type from the one used for a single entry.
    fun setFileSystemEntries(fileSystemEntries: List<FileSystemEntries>) {
        selectionState.value = PelriLorDialog.FileOperation.MoveToTrashDialog(fileSystemEntries)
    }

    // Asks the screen to show the dialog that confirms turning backup off.
    fun showDisablePelriLorDialog() {
        selectionState.value = UiAction.DisablePelriLorDialog
    }

    // Opens the rename dialog for a folder.
    fun setDirectory(directory: app.filesystem3.Item.FolderItem) {
        selectionState.value = UiAction.RenameDirectoryDialog(directory)
    }

    // Opens the rename dialog for a file.
    fun setFile(file: app.filesystem3.Item.FileItem) {
        selectionState.value = UiAction.RenameFileDialog(file)
    }

    // Closes any dialog. observeWorkInfo may set a new one on its next emission.
    fun clearSelectionState() {
        selectionState.value = null
    }

    // Only writes a log line and starts nothing. All collection begins in init.
    fun initialise() {
        Log.v("[FILE_OPERATION] Initialising PelriLorViewModel.")
    }

    // Runs in the application scope so that it outlives the screen
    fun enablePelriLor() {
        // The set is cleared before the use case runs, so the progress count starts again from the
        // operations seen after enabling. A failure is only logged.
        applicationScope.launch(CoroutineExceptionHandler { _, throwable ->
            Log.e("[PHOTO_BACKUP] Error while enabling photo backup.", throwable)
        }) {
            selectedRecordIds.clear()
            enablePelriLorUseCase().invoke(context)
        }
    }

    // The set is cleared only after the use case returns. If the use case throws, the handler logs
    // the error and the old progress total remains.
    fun disablePelriLor() {
        safeViewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            Log.e("[PHOTO_BACKUP] Error while disabling photo backup.", throwable)
        }) {
            disablePelriLorUseCase().invoke(context)
            selectedRecordIds.clear()
        }
    }

    // Hides the enable prompt by setting its flag to false. observePelriLorVisibility then copies
    // the change into uiState.
    fun hideEnablePelriLor() {
        _isEnablePelriLorVisible.update { false }
    }

    // Hides the progress information by setting its flag to false. observeProgressVisibility then
    // copies the change into uiState.
    fun hideProgressInformation() {
        progressVisibleState.update { false }
    }

    // Writes the refresh flag. Only refreshSuspend calls it.
    private fun setRefreshOngoing(isRefreshing: Boolean) {
        _isRefreshing.update { isRefreshing }
    }

    // Writes the sorting guard flag. Only setFileSortingRule and its handler call it.
    private fun setSortingOngoing(isSortingOngoing: Boolean) {
        _isSortingOngoing.update { isSortingOngoing }
    }

    // Reads no experiment itself. It launches one coroutine that starts each observer as a
    // separate job in safeViewModelScope, so those jobs are not children of the returned job. Each
    // call starts another full set of collectors.
    fun checkPelriLorFeatureGate(): Job =
        safeViewModelScope.launchNamed("checking photo backup feature gate") {
            observeFileSorting()
            observeFileSystemEntries()
            observePelriLorVisibility()
            observeProgressVisibility()
            observeRefreshOngoing()
            observeSortingOngoing()
            observeStorageFull()
            observePelriLorPointer()
            observePelriLorParent()
            observePelriLorSettings()
            observePresentationMode()
            observeProgressInformation()
            observeShowComingSoon()
        }

    // Reads the experiment once and does not watch it for changes. A value of true sets
    // showComingSoon to false, and the reverse. A null result leaves the UiState default
    // untouched.
    fun observeShowComingSoon(): Job =
        safeViewModelScope.launchNamed("observing show coming soon") {
            val experimentValue = featureExperiment().get(Experiment.PelriLorComingSoon)
            if (experimentValue != null) {
                val value = experimentValue.value
                uiStateFlow.update { it.copy(showComingSoon = !value) }
            }
        }

    // Copies every stored sorting rule into _sortingRule. This is the only path by which a new
    // rule takes effect.
    private fun observeFileSorting(): Job =
        safeViewModelScope.launchNamed("observing file sorting") {
            getFileSortingUseCase().invoke().collect { fileSortingRule ->
                _sortingRule.value = fileSortingRule
            }
        }

    // Pairs the latest content with the latest rule, so a change to either one re-inflates the
    // whole list. flatMapLatest drops the content flow of the previous pointer as soon as a new
    // pointer arrives.
    private fun observeFileSystemEntries(): Job =
        safeViewModelScope.launchNamed("observing files") {
            combineLatest(
                pelriLorFileSystemPointer.filterNotNull().flatMapLatest { pointer ->
                    getFileSystemContentUseCase().invoke(pointer)
                },
                sortingRule
            ) { entries, fileSortingRule -> entries to fileSortingRule }
                .collect { (entries, fileSortingRule) ->
                    val inflatedEntries = inflateFileSystemEntriesUseCase().invoke(entries, fileSortingRule)
                    // files always holds the fileSystemEntry of each inflated entry, in the same
                    // order as entries.
                    uiStateFlow.update { it.copy(entries = inflatedEntries, files = inflatedEntries.map { e -> e.fileSystemEntry }) }
                }
        }

    // Copies the enable prompt flag into uiState. Since StateFlow skips equal values, calling hide
    // again causes no new update.
    fun observePelriLorVisibility(): Job =
        safeViewModelScope.launchNamed("observing enable photo backup visibility") {
            enablePelriLorVisible.collect { isVisible ->
                uiStateFlow.update { it.copy(isEnablePelriLorVisible = isVisible) }
            }
        }

    // Copies the progress visibility flag into uiState.
    fun observeProgressVisibility(): Job =
        safeViewModelScope.launchNamed("observing progress information visibility") {
            progressVisible.collect { isVisible ->
                uiStateFlow.update { it.copy(isProgressInformationVisible = isVisible) }
            }
        }

    // Copies the refresh flag into uiState.
    private fun observeRefreshOngoing(): Job =
        safeViewModelScope.launchNamed("observing refresh ongoing") {
            refreshing.collect { isRefreshing ->
                uiStateFlow.update { it.copy(isRefreshOngoing = isRefreshing) }
            }
        }

    // Copies the sorting guard flag into uiState.
    private fun observeSortingOngoing(): Job =
        safeViewModelScope.launchNamed("observing sorting ongoing") {
            sortingOngoing.collect { isSortingOngoing ->
                uiStateFlow.update { it.copy(isSortingOngoing = isSortingOngoing) }
            }
        }

    // Copies the storage-full flag into uiState.
    fun observeStorageFull(): Job =
        safeViewModelScope.launchNamed("observing storage full") {
            storageFull.collect { isStorageFull ->
                uiStateFlow.update { it.copy(isStorageFull = isStorageFull) }
            }
        }

    // Each emission replaces the pointer. That restarts the content and parent lookups through
    // their flatMapLatest.
    fun observePelriLorPointer(): Job =
        safeViewModelScope.launchNamed("observing photo backup file system pointer") {
            getPelriLorFileSystemPointerUseCase().invoke(fileSystemPointerId).collect { pointer ->
                _pelriLorFileSystemPointer.value = pointer
            }
        }

    // The parent follows the latest pointer only. The lookup for an older pointer is dropped when
    // a new one arrives.
    fun observePelriLorParent(): Job =
        safeViewModelScope.launchNamed("observing photo backup parent") {
            pelriLorFileSystemPointer.filterNotNull().flatMapLatest { pointer ->
                getFileSystemParentUseCase().invoke(pointer)
            }.collect { parent ->
                uiStateFlow.update { it.copy(parent = parent) }
            }
        }

    // Started from init as a collector of its own that is not returned as a Job. isPelriLorOngoing
    // is true whenever the list of ids is not empty.
    fun observeOngoingPelriLorOperationIds() {
        safeViewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            Log.e("[PHOTO_BACKUP] Error while observing ongoing photo backup operations.", throwable)
        }) {
            getOngoingPelriLorOperationIdsUseCase().invoke(context).collect { operationIds ->
                uiStateFlow.update { it.copy(isPelriLorOngoing = operationIds.isNotEmpty()) }
                // Every upload seen since the backup was enabled counts towards the total; those
                // no longer ongoing are done: 5 seen, 2 still ongoing gives 3 of 5.
                selectedRecordIds.addAll(operationIds.map { id -> id.toString() })
                // The set is never emptied here. After 5 ids are seen and the list becomes empty,
                // progress shows 5 of 5 until enable or disable clears it.
                progressInformationState.value =
                    ProgressInformation(selectedRecordIds.size - operationIds.size, selectedRecordIds.size)
            }
        }
    }

    // A null settings value counts as disabled, the same as false.
    fun observePelriLorSettings(): Job =
        safeViewModelScope.launchNamed("observing photo backup settings") {
            getPelriLorSettingsFlowUseCase().invoke().collect { settings ->
                uiStateFlow.update { it.copy(isPelriLorEnabled = settings?.pelriLorEnabled == true) }
            }
        }

    // Copies the stored presentation mode into uiState on every change.
    private fun observePresentationMode(): Job =
        safeViewModelScope.launchNamed("observing presentation mode") {
            getPresentationModeUseCase().invoke().collect { presentationMode ->
                uiStateFlow.update { it.copy(currentPresentationMode = presentationMode) }
            }
        }

    // Copies the computed progress counts into uiState.
    fun observeProgressInformation(): Job =
        safeViewModelScope.launchNamed("observing progress information") {
            progressInformation.collect { information ->
                uiStateFlow.update { it.copy(progressInformation = information) }
            }
        }

    // Debouncing keeps fast scrolling from restarting the work observation for every intermediate
    // list. observeWorkInfo cancels the previous observation each time it runs.
    private fun observeMutableRecordIds() {
        safeViewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            Log.e("[PHOTO_BACKUP] Error while observing the visible records.", throwable)
        }) {
            _mutableRecordIds.debounce(DEBOUNCE_DURATION).collect { mutableRecordIds ->
                observeWorkInfo(mutableRecordIds)
            }
        }
    }

    // The collector handles events one at a time. The next event is processed only after
    // refreshSuspend returns, and refreshSuspend does not throw.
    private fun observeFileOperationEvents() {
        safeViewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            Log.e("[PHOTO_BACKUP] Error while observing file operation events.", throwable)
        }) {
            fileOperationEvents.collect {
                refreshSuspend()
            }
        }
    }

    /**
     * Observes the storage full prompt and stops photo backup when storage is full.
     */
    fun observeStorageFullPrompt() {
        // Public, and may be called again. The check below keeps collection to a single job.
        Log.v("[PHOTO_BACKUP] Start observing storage full prompt flow.")
        val job = storageFullPromptJob
        // A job that finished or failed is no longer active, so the next call starts a new
        // collection.
        if (job != null && job.isActive) {
            Log.v("[PHOTO_BACKUP] Already observing storage full prompt flow, skipping...")
            return
        }
        // Null values are dropped. When the value is true, backup is stopped before the flag is
        // stored. If the stop use case throws, the collection ends without storing the flag.
        storageFullPromptJob = storageFullPromptFlow()
            .filterNotNull()
            .onEach { value: Boolean ->
                Log.v("[PHOTO_BACKUP] Storage full prompt flow emitted: $value")
                if (value) {
                    stopPelriLorUseCase().invoke(context)
                }
                _isStorageFullInternal.value = value
                Log.v("[PHOTO_BACKUP] Updated isStorageFullInternal to: ${_isStorageFullInternal.value}")
            }
            .launchIn(safeViewModelScope)
        Log.i("[PHOTO_BACKUP] Completed starting observing storage full prompt flow.")
    }

    fun observeWorkInfo(mutableRecordIds: List<String>) {
        // Only one work observation runs at a time, so the previous one is cancelled before the
        // new records are watched. The new job is stored as soon as it is launched, and the
        // collection runs as its child.
        _recordObservationJob?.cancel()
        _recordObservationJob = safeViewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            Log.e("[PHOTO_BACKUP] Error while observing the background work of the records.", throwable)
        }) {
            // These three variables are local to each observation, so every new list of ids starts
            // again from its first emission.
            var isFirstEmission = true
            // -1 marks that no baseline has been taken yet. The first emission that is not fully
            // downloaded fixes this count for all later dialogs.
            var initialOperationCount = -1
            var haveFilesBeenOpened = false
                // Only the Item of each entry is used below. The entry's work details are dropped
                // by mapToWorkItems.
                mapToWorkItems(
                    getFileSystemEntriesWithBackgroundWorkInfoFlowUseCase().invoke(context, mutableRecordIds)
                ).onEach { items ->
                    if (areAllDownloaded(items)) {
                        // Files that were already downloaded when observation started are not
                        // opened again. Only the first later emission where everything is
                        // downloaded opens them, and only once.
                        if (!isFirstEmission && !haveFilesBeenOpened) {
                            // An empty list counts as all downloaded, because all() is true on an
                            // empty list. Nothing opens in that case, since openDownloadedFiles
                            // has no files to show.
                            openDownloadedFiles(items)
                            haveFilesBeenOpened = true
                        }
                        // Any dialog is cleared whenever everything is downloaded, including on
                        // the very first emission.
                        selectionState.value = null
                    } else {
                        if (initialOperationCount == -1) {
                            initialOperationCount = countOngoingOperations(items)
                        }
                        // The dialog is replaced on every emission and may become null, which
                        // closes it.
                        selectionState.value = createOperationDialog(items, initialOperationCount)
                    }
                    // Cleared after the first emission, so only later emissions may open files.
                    isFirstEmission = false
                }.launchIn(this)
        }
    }

    private fun mapToWorkItems(entries: Flow<List<EntryWithWorkInfo>>): Flow<List<Item>> =
        entries.map { entryList -> entryList.map { it.item } }

    // Returns true for an empty list.
    private fun areAllDownloaded(items: List<Item>): Boolean =
        items.all { it is Item.File.Downloaded }

    // Item.File.Failed also matches its subtypes, such as Failed.Upload.
    private fun hasFailedFile(items: List<Item>): Boolean =
        items.any { it is Item.File.Failed }

    // Counts the items that still need work: pending, uploading or failed files, online-only items
    // and folders. Downloaded files are not counted.
    private fun countOngoingOperations(items: List<Item>): Int =
        items.count {
            it is Item.File.PendingUpload || it is Item.File.Failed || it is Item.File.Uploading ||
                it is Item.OnlineOnly || it is Item.Folder
        }

    // With one item, the dialog describes that item alone. With several, any failure takes
    // priority, and otherwise the first active upload sets the progress values. Example: a
    // baseline of 4 and 3 items still ongoing give 4 - 3 + 1 = 2 as the second argument.
    fun createOperationDialog(items: List<Item>, operationCount: Int): Operation? {
        when (items.size) {
            // An empty list shows no dialog.
            0 -> return null
            // For one item, any other kind of item returns null, and that includes failures other
            // than Failed.Upload.
            1 -> return when (val item = items.firstOrNull()) {
                is Item.File.PendingUpload ->
                    Operation.ItemStatus.Ongoing(item.file.name, 0f, item.file.size)
                is Item.File.Failed.Upload ->
                    Operation.ItemStatus.Failure(item.file.id, item.file.name)
                is Item.File.Uploading ->
                    Operation.ItemStatus.Ongoing(item.file.name, item.progress, item.file.size)
                else -> null
            }
        }

        // The failure dialog gets the ids of all the items, not only the failed ones.
        if (hasFailedFile(items)) {
            return Operation.FilesStatus.Failure(items.map { it.entry.id })
        }
        // The active item is the first pending or uploading file in list order. Later uploads do
        // not affect the progress shown.
        val activeItem = items.firstOrNull { it is Item.File.PendingUpload || it is Item.File.Uploading }
        if (activeItem != null) {
            val ongoingCount = countOngoingOperations(items)
            // A pending file has not started yet, so its progress is 0f.
            if (activeItem is Item.File.PendingUpload) {
                return Operation.FilesStatus.Ongoing(
                    operationCount, operationCount - ongoingCount + 1, items.size, 0f, activeItem.file.size
                )
            }
            if (activeItem is Item.File.Failed.Upload) {
                return Operation.FilesStatus.Failure(items.map { it.entry.id })
            }
            // Takes its progress from the uploading item itself.
            if (activeItem is Item.File.Uploading) {
                return Operation.FilesStatus.Ongoing(
                    operationCount, operationCount - ongoingCount + 1, items.size, activeItem.progress,
                    activeItem.file.size
                )
            }
        }
        // No active upload and no failure, for example a mix of online-only and downloaded items,
        // shows no dialog.
        return null
    }

    // Queues one download worker for each failed item, online-only item or folder. Downloaded,
    // pending and uploading items are skipped.
    private fun startFileDownload(items: List<Item>) {
        // Shared id so that the downloads of one request can be tracked together
        val operationId = UUID.randomUUID().toString()

        // Every worker gets the same operation id and the PelriLor method value.
        items.filter { it is Item.File.Failed || it is Item.OnlineOnly || it is Item.Folder }
            .forEach { item ->
                StartFileDownloadWorker.enqueue(
                    context,
                    item.entry.id,
                    operationId,
                    FileOperationMethod.PelriLor.value
                )
            }
    }

    // A single file opens only when it has a localPath. Several files open together from their
    // non-null paths, and their names are not passed.
    private fun openDownloadedFiles(items: List<Item>) {
        val downloadedFiles = items.filterIsInstance<Item.File.Downloaded>()
        when (downloadedFiles.size) {
            0 -> Unit
            1 -> {
                val downloadedFile = downloadedFiles.firstOrNull()
                if (downloadedFile != null) {
                    val localPath = downloadedFile.file.localPath
                    if (localPath != null) {
                        FileOpener.open(context, downloadedFile.file.name, localPath)
                    }
                }
            }
            else -> FileOpener.openMultiple(context, downloadedFiles.mapNotNull { it.file.localPath })
        }
    }

    // Turns the ids into items first, then queues downloads only for the item kinds that
    // startFileDownload accepts.
    fun downloadFiles(mutableRecordIds: List<String>) {
        safeViewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            Log.e("[PHOTO_BACKUP] Error while downloading files.", throwable)
        }) {
            startFileDownload(inflateFileSystemEntriesUseCase().invoke(context, mutableRecordIds))
        }
    }

    // Opens only the items that are already downloaded. Nothing is downloaded first.
    fun openFiles(mutableRecordIds: List<String>) {
        safeViewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            Log.e("[PHOTO_BACKUP] Error while opening files.", throwable)
        }) {
            openDownloadedFiles(inflateFileSystemEntriesUseCase().invoke(context, mutableRecordIds))
        }
    }

    // Passes the ids straight to the use case.
    fun makeFilesOnlineOnly(mutableRecordIds: List<String>) {
        safeViewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            Log.e("[PHOTO_BACKUP] Error while making files online only.", throwable)
        }) {
            makeFilesOnlineOnlyUseCase().invoke(context, mutableRecordIds)
        }
    }

    // Renames the record through the use case; the dialog is not cleared here.
    fun startFileRename(mutableRecordId: String, name: String) {
        safeViewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            Log.e("[PHOTO_BACKUP] Error while renaming.", throwable)
        }) {
            startRenameUseCase().invoke(context, mutableRecordId, name)
        }
    }

    // Takes remote ids, whereas discardFailedFileUpload takes mutable record ids.
    fun retryFileUpload(fileRemoteIds: List<String>) {
        safeViewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            Log.e("[PHOTO_BACKUP] Error while retrying the file upload.", throwable)
        }) {
            startRetryFileUploadUseCase().invoke(context, fileRemoteIds)
        }
    }

    // Any failure is only logged by the handler.
    fun discardFailedFileUpload(fileMutableRecordIds: List<String>) {
        safeViewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            Log.e("[PHOTO_BACKUP] Error while discarding the failed file upload.", throwable)
        }) {
            discardFailedFileUploadUseCase().invoke(context, fileMutableRecordIds)
        }
    }

    // Looks up the current volume, then opens the UiAction move dialog with its remoteId.
    fun startSyncFileSystemEntries(sourceFileSystemEntryIds: List<String>) {
        safeViewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            Log.e("[PHOTO_BACKUP] Error while preparing the move.", throwable)
        }) {
            val volume = getCurrentVolumeLocallyUseCase().invoke()
            selectionState.value = UiAction.Move(sourceFileSystemEntryIds, volume.remoteId)
        }
    }

    // Matches startSyncFileSystemEntries except that it opens the FileOperation.Move dialog.
    fun startSyncFileSystemEntriesDefault(sourceFileSystemEntryIds: List<String>) {
        safeViewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            Log.e("[PHOTO_BACKUP] Error while preparing the move.", throwable)
        }) {
            val volume = getCurrentVolumeLocallyUseCase().invoke()
            selectionState.value = PelriLorDialog.FileOperation.Move(sourceFileSystemEntryIds, volume.remoteId)
        }
    }

    // The observation is cancelled first, so no later work emission can open a dialog again after
    // it is cleared below. The clearing happens at once, before the stop use case runs.
    fun stopPelriLorDownloads() {
        _recordObservationJob?.cancel()
        safeViewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            Log.e("[PHOTO_BACKUP] Error while stopping the downloads.", throwable)
        }) {
            stopFileDownloadUseCase().invoke(context, FileOperationMethod.PelriLor)
        }
        selectionState.value = null
    }

    // Asks for confirmation when more than one download is ongoing
    fun requestStopFileDownloads() {
        safeViewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            Log.e("[PHOTO_BACKUP] Error while stopping the downloads.", throwable)
        }) {
            // Counts the work under this name. Zero or one running download is stopped at once
            // without asking.
            val ongoingCount = getOngoingFileOperationCountByNameUseCase()
                .invoke(context, "START_FILE_DOWNLOAD_WORKER_TAG")
            if (ongoingCount > 1) {
                selectionState.value = UiAction.StopFileDownloadDialog
            } else {
                stopFileDownloads()
            }
        }
    }

    // Passes only the context to the use case.
    fun stopFileDownloads() {
        safeViewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            Log.e("[PHOTO_BACKUP] Error while stopping the downloads.", throwable)
        }) {
            // Unlike stopPelriLorDownloads, no FileOperationMethod is passed here.
            stopFileDownloadUseCase().invoke(context)
        }
    }

    // Stops the upload of a single record.
    fun stopPelriLorFileUpload(mutableRecordId: String) {
        safeViewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            Log.e("[PHOTO_BACKUP] Error while stopping the file upload.", throwable)
        }) {
            stopPelriLorFileUploadUseCase().invoke(context, mutableRecordId)
        }
    }

    // Asks for confirmation when more than one move is ongoing
    fun requestStopMove() {
        safeViewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            Log.e("[PHOTO_BACKUP] Error while stopping the move.", throwable)
        }) {
            // Two or more running moves open the confirmation dialog. Otherwise the move is
            // stopped straight away.
            val ongoingCount = getOngoingFileOperationCountByNameUseCase()
                .invoke(context, "START_MOVE_WORKER_NAME")
            if (ongoingCount > 1) {
                selectionState.value = UiAction.StopMoveDialog
            } else {
                stopMove()
            }
        }
    }

    // Stops moves through the use case; any failure is only logged.
    fun stopMove() {
        safeViewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            Log.e("[PHOTO_BACKUP] Error while stopping the move.", throwable)
        }) {
            stopMoveUseCase().invoke(context)
        }
    }

    // Asks for confirmation when more than one move to trash is ongoing
    fun requestStopMoveToTrash() {
        safeViewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            Log.e("[PHOTO_BACKUP] Error while stopping the move to trash.", throwable)
        }) {
            // Two or more running moves to trash open the confirmation dialog. Otherwise it is
            // stopped straight away.
            val ongoingCount = getOngoingFileOperationCountByNameUseCase()
                .invoke(context, "START_MOVE_TO_TRASH_WORKER_NAME")
            if (ongoingCount > 1) {
                selectionState.value = UiAction.StopMoveToTrashDialog
            } else {
                stopMoveToTrash()
            }
        }
    }

    // Stops moves to trash through the use case; any failure is only logged.
    fun stopMoveToTrash() {
        safeViewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            Log.e("[PHOTO_BACKUP] Error while stopping the move to trash.", throwable)
        }) {
            stopMoveToTrashUseCase().invoke(context)
        }
    }

    fun updatePresentationMode(presentationMode: PresentationMode) {
        safeViewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            Log.e("[PHOTO_BACKUP] Error while updating the presentation mode.", throwable)
        }) {
            updatePresentationModeUseCase().invoke(presentationMode.toDomain())
        }
    }

    // The steps run in order. A false profile check only opens the sign-out request, and the
    // refresh goes on. A failure in refreshAccountUseCase skips refreshSuspend and is logged.
    fun refresh() {
        safeViewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            Log.e("[PHOTO_BACKUP] Error while refreshing.", throwable)
        }) {
            checkRemoteUserProfile()
            refreshAccountUseCase().invoke()
            refreshSuspend()
        }
    }

    // Only a false result asks the screen to sign out.
    private suspend fun checkRemoteUserProfile() {
        if (checkRemoteUserProfileUseCase().invoke() == false) {
            selectionState.value = UiAction.NavigateToSignOutScreen
        }
    }

    // Every step runs inside runCatching. A failure therefore does not reach the caller, which is
    // refresh or the event collector, and the refresh flag is always reset.
    private suspend fun refreshSuspend() {
        Log.v("[PHOTO_BACKUP] Starting refreshSuspend method.")
        val result = runCatching {
            setRefreshOngoing(true)

            // The workspace is only refreshed when the local one is not usable
            if (!checkLocalWorkspaceUseCase().invoke()) {
                refreshWorkspaceUseCase().invoke()
            }

            Log.v("[PHOTO_BACKUP] Refreshing files and folders.")
            // The pointer may still be null here if observePelriLorPointer has not emitted yet.
            refreshFilesAndFoldersUseCase().invoke(context, pelriLorFileSystemPointer.value)

            Log.v("[PHOTO_BACKUP] Starting scheduling photos for backup after refresh.")
            // Scheduling runs after the listing refresh, and only if that refresh succeeded.
            schedulePhotosForBackupUseCase().invoke(context)

            setRefreshOngoing(false)
        }
        Log.v("[PHOTO_BACKUP] Completed refreshing Photo Backup. Result = $result")
        // On failure, the flag reset inside the block was skipped, so it is reset here.
        if (result.isFailure) {
            setRefreshOngoing(false)
            val throwable = result.exceptionOrNull()
            if (throwable != null) {
                Log.e("[PHOTO_BACKUP] Error while refreshing the photo backup content.", throwable)
            }
        }
        Log.v("[PHOTO_BACKUP] Exiting refreshSuspend method.")
    }

    // Like the other track methods below, this fetches analytics again through the lambda, and a
    // failure is only logged.
    fun trackPelriLorViewed() {
        safeViewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            Log.e("[PHOTO_BACKUP] Error while tracking an analytics event.", throwable)
        }) {
            analytics().track(AnalyticsEvent.PelriLor.Viewed)
        }
    }

    fun trackEnableClicked() {
        safeViewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            Log.e("[PHOTO_BACKUP] Error while tracking an analytics event.", throwable)
        }) {
            analytics().track(AnalyticsEvent.PelriLor.EnableClicked)
        }
    }

    fun trackDisableClicked() {
        safeViewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            Log.e("[PHOTO_BACKUP] Error while tracking an analytics event.", throwable)
        }) {
            analytics().track(AnalyticsEvent.PelriLor.DisableClicked)
        }
    }

    fun trackSettingsClicked() {
        safeViewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            Log.e("[PHOTO_BACKUP] Error while tracking an analytics event.", throwable)
        }) {
            analytics().track(AnalyticsEvent.PelriLor.SettingsClicked)
        }
    }

    fun trackSortClicked() {
        safeViewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            Log.e("[PHOTO_BACKUP] Error while tracking an analytics event.", throwable)
        }) {
            analytics().track(AnalyticsEvent.PelriLor.SortClicked)
        }
    }

    // Passes true to the account use case. A null account sends the event with null values.
    fun trackStorageUsage() {
        safeViewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            Log.e("[PHOTO_BACKUP] Error while tracking the storage usage.", throwable)
        }) {
            runCatching {
                val account = getAccountUseCase().invoke(true)
                if (account != null) {
                    analytics().track(AnalyticsEvent.StorageUsage(account.usedSpace, account.totalSpace))
                } else {
                    analytics().track(AnalyticsEvent.StorageUsage(null, null))
                }
            }.exceptionOrNull()?.let { throwable ->
                // The event is still reported, without values, before rethrowing
                analytics().track(AnalyticsEvent.StorageUsage(null, null))
                // The fallback event is sent first, and then the original error goes on to the
                // handler. If the fallback call itself throws, the handler logs that error
                // instead.
                throw throwable
            }
        }
    }

    // Sends the upgrade click event.
    fun trackUpgradeClicked() {
        safeViewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            Log.e("[PHOTO_BACKUP] Error while tracking an analytics event.", throwable)
        }) {
            analytics().track(AnalyticsEvent.PelriLor.UpgradeClicked)
        }
    }

    // Sends the retry click event.
    fun trackRetryClicked() {
        safeViewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            Log.e("[PHOTO_BACKUP] Error while tracking an analytics event.", throwable)
        }) {
            analytics().track(AnalyticsEvent.PelriLor.RetryClicked)
        }
    }

    // Sends the stop click event.
    fun trackStopClicked() {
        safeViewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            Log.e("[PHOTO_BACKUP] Error while tracking an analytics event.", throwable)
        }) {
            analytics().track(AnalyticsEvent.PelriLor.StopClicked)
        }
    }

    // Sends the presentation mode click event.
    fun trackPresentationModeClicked() {
        safeViewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            Log.e("[PHOTO_BACKUP] Error while tracking an analytics event.", throwable)
        }) {
            analytics().track(AnalyticsEvent.PelriLor.PresentationModeClicked)
        }
    }
}
