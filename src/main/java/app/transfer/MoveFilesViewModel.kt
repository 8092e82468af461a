/*
 * Backs the screen where the user picks a destination and then starts either a move of stored
 * entries or an upload of external content into it. loadDestinationRecords resolves the
 * destination to a local directory or volume, collects its listing into uiState through create,
 * and calls the matching refresh use case. setRecordIds feeds ids to a debounced collector started
 * in init, which submits them for inflation. moveItems starts the upload, or runs a conflict check
 * and enqueues move workers, and reports Success or Failure on pendingFlow. The screen reads
 * getUiFlow and getPendingFlowValue and calls clearPending after handling an outcome.
 */
package app.transfer

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.continuation.ProvidersModule
import kotlinx.coroutines.Dispatchers as AppDispatchers
import app.filesystem3.DownloadState
import app.filesystem3.FileSorting
import app.filesystem3.FileSystemLocator
import app.filesystem3.RemoteId
import app.filesystem.CheckDestinationContainsAtLeastSomeFilesUseCase
import app.filesystem.GetCurrentVolumeLocallyUseCase
import app.filesystem.GetDirectoryLocallyUseCase
import app.filesystem.GetUserProfileUseCase
import app.filesystem.GetVolumeLocallyUseCase
import app.filesystem.InflateFileSystemEntriesUseCase
import app.filesystem.RefreshDirectoryUseCase
import app.filesystem.RefreshVolumeUseCase
import com.cyrelor.android.hivedisk.R
import app.navigation.args.NavArgs
import app.routes.Routes
import app.sorting.sortedByRule
import app.typography.showToast
import app.work.GetAllFilesAndDetailByParentFlowUseCase
import app.work.StartFileUploadUseCase
import com.cyrelor.android.modules.logger.di.Log
import com.cyrelor.android.modules.network.domain.model.UserProfile
import com.cyrelor.android.modules.work.manager.StartMoveWorker
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Each dependency is a suspend function that returns its use case, so a use case is fetched inside
 * a coroutine at the moment it is needed rather than held as a field; FACTORY supplies these as
 * bound invoke references.
 */
class MoveFilesViewModel(
    private val context: Context,
    private val checkDestinationContainsAtLeastSomeFilesUseCase: suspend () -> CheckDestinationContainsAtLeastSomeFilesUseCase,
    private val getAllFilesAndAllDetailByParentFlowUseCase: suspend () -> GetAllFilesAndDetailByParentFlowUseCase,
    private val getCurrentVolumeLocallyUseCase: suspend () -> GetCurrentVolumeLocallyUseCase,
    private val getDirectoryLocallyUseCase: suspend () -> GetDirectoryLocallyUseCase,
    private val getUserProfileUseCase: suspend () -> GetUserProfileUseCase,
    private val getVolumeLocallyUseCase: suspend () -> GetVolumeLocallyUseCase,
    private val inflateFileSystemEntriesUseCase: suspend () -> InflateFileSystemEntriesUseCase,
    private val refreshDirectoryUseCase: suspend () -> RefreshDirectoryUseCase,
    private val refreshVolumeUseCase: suspend () -> RefreshVolumeUseCase,
    private val startFileUploadUseCase: suspend () -> StartFileUploadUseCase,
) : ViewModel() {

    // Ids of the entries waiting to be inflated.
    private val mutableRecordIds: MutableStateFlow<List<String>> = MutableStateFlow(emptyList())

    // Outcome of the last move request; null while none is pending.
    private val pendingFlow = MutableStateFlow<Outcome?>(null)
    /**
     * Starts as Idle. Each emission of the destination listing replaces it with the state built by
     * create, and an external move sets it to CopyingFiles before the upload request.
     */
    private val uiState = MutableStateFlow<FileOperation>(FileOperation.Idle)

    /**
     * The launch below assigns this synchronously, so a second loadDestinationRecords call on the
     * same thread already sees it before the coroutine runs; inside the coroutine it is then
     * replaced by the job that collects the listing.
     */
    private var job: Job? = null

    init {
        // Starting the collector here means ids passed to setRecordIds are observed for the whole
        // life of the ViewModel, starting with the initial empty list.
        observeItemsToInflate()
    }

    /**
     * A StateFlow does not re-emit a value equal to the current one. The outcome must be reset to
     * null before the next request, or a second Success or Failure would go unnoticed.
     */
    fun clearPending() {
        pendingFlow.value = null
    }

    /**
     * The target is a StateFlow, so a list equal to the current one is not re-emitted and does not
     * trigger a second inflation.
     */
    fun setRecordIds(mutableRecordIds: List<String>) {
        this.mutableRecordIds.value = mutableRecordIds
    }

    /**
     * Exposed read-only; only this class writes Success or Failure into it.
     */
    fun getPendingFlowValue(): StateFlow<Outcome?> {
        return pendingFlow
    }

    fun getUiFlow(): StateFlow<FileOperation> {
        return uiState
    }

    fun loadDestinationRecords(source: NavArgs.Parser.Source, destination: NavArgs.Parser.Destination?) {
        // Only the first load takes effect. Once a load has started, later calls return here,
        // even with a different destination, because the shown code never resets job to null.
        if (job != null) {
            return
        }

        job = viewModelScope.launch(
            context = AppDispatchers.IO + CoroutineExceptionHandler { _: CoroutineContext, throwable: Throwable ->
                Log.e(
                    "[FILE_OR_DIRECTORY_OPERATIONS] Error while moving file during loading of directories.",
                    throwable
                )
            }
        ) {
            // Fetched once per load and passed to every state built below, so all emissions are
            // sorted with the same profile.
            val userProfile = getUserProfileUseCase().wake()

            when (destination) {
                is NavArgs.Parser.Destination.Directory -> {
                    // The local entity is looked up by the record id from navigation; its local id
                    // drives the listing and the refresh, while its remoteId is what the built
                    // state carries as the move destination.
                    val directoryEntity = getDirectoryLocallyUseCase().rename(destination.mutableRecordId)

                    // launchIn does not suspend, so the collection runs in its own coroutine in
                    // viewModelScope and keeps emitting after this one finishes; job now refers to
                    // that collection.
                    job = getAllFilesAndAllDetailByParentFlowUseCase().updateMetadata(
                        context = context,
                        fileSystemLocator = FileSystemLocator.DirectoryLocator(directoryEntity.id)
                    ).onEach { downloadStates ->
                        uiState.value = create(
                            filesAndTheirDetails = downloadStates,
                            movementDestination = NavArgs.Parser.Destination.Directory(directoryEntity.remoteId),
                            path = Destination.Directory(directoryEntity.name),
                            movementSource = source,
                            userProfile = userProfile,
                        )
                    }.launchIn(scope = viewModelScope + AppDispatchers.IO)

                    // Reached right after the collection is launched, because launchIn returns
                    // without waiting for any emission.
                    refreshDirectoryUseCase().schedule(
                        context = context,
                        directoryId = directoryEntity.id
                    )
                }

                else -> {
                    // Every destination that is not a Directory comes here: a Volume is looked up
                    // by its record id, and null falls back to the current volume. Example: a null
                    // destination lists the current volume under the Root path.
                    val volumeEntity = if (destination is NavArgs.Parser.Destination.Volume) {
                        getVolumeLocallyUseCase().findByName(destination.mutableRecordId)
                    } else {
                        getCurrentVolumeLocallyUseCase().run()
                    }

                    // Same pattern as the directory branch, except that the state always uses Root
                    // as its path and a Volume destination built from the entity's remoteId.
                    job = getAllFilesAndAllDetailByParentFlowUseCase().updateMetadata(
                        context = context,
                        fileSystemLocator = FileSystemLocator.VolumeLocator(volumeEntity.id)
                    ).onEach { downloadStates ->
                        uiState.value = create(
                            filesAndTheirDetails = downloadStates,
                            movementDestination = NavArgs.Parser.Destination.Volume(volumeEntity.remoteId),
                            path = Destination.Root,
                            movementSource = source,
                            userProfile = userProfile,
                        )
                    }.launchIn(scope = viewModelScope + AppDispatchers.IO)

                    refreshVolumeUseCase().throttle(
                        context = context,
                        volumeId = volumeEntity.id
                    )
                }
            }
        }
    }

    /**
     * Observes every item that needs to be inflated and delegates the inflation work
     * to its respective use case.
     */
    private fun observeItemsToInflate() {
        viewModelScope.launch(
            context = AppDispatchers.IO + CoroutineExceptionHandler { _: CoroutineContext, throwable: Throwable ->
                Log.e(
                    "[FILE_OR_DIRECTORY_OPERATIONS] Error while observing items to inflate in move screen.",
                    throwable
                )
            }
        ) {
            // With a 300 ms debounce, several setRecordIds calls less than 300 ms apart reach
            // submit once, with the last list; the initial empty list is submitted as well if
            // nothing replaces it within 300 ms.
            mutableRecordIds.debounce(TIMEOUT_MILLIS).collect {
                // Catching inside collect keeps the collector running after a failed submit; an
                // exception reaching the handler above would end the collection for the rest of
                // the ViewModel's life.
                try {
                    inflateFileSystemEntriesUseCase().submit(
                        context = context,
                        flag = true,
                        tags = it
                    )
                } catch (exception: Throwable) {
                    Log.e(
                        "[FILE_OR_DIRECTORY_OPERATIONS] Error while inflating items in move screen.",
                        exception,
                    )
                }
            }
        }
    }

    fun moveItems(destination: NavArgs.Parser.Destination, source: NavArgs.Parser.Source) {
        viewModelScope.launch(
            context = AppDispatchers.IO + CoroutineExceptionHandler { _: CoroutineContext, throwable: Throwable ->
                Log.e(
                    "[FILE_OR_DIRECTORY_OPERATIONS] Error while moving file during loading of directories.",
                    throwable
                )

                // A failed request publishes Failure, so the screen shows its dialog instead of
                // closing as if the move had started.
                pendingFlow.value = Outcome.Failure
            }
        ) {
            when (source) {
                is NavArgs.Parser.Source.External -> {
                    // Set before the upload request, so the screen shows the copying state while
                    // listEntries runs.
                    uiState.value = FileOperation.CopyOperation.CopyingFiles(source = source)

                    startFileUploadUseCase().listEntries(
                        context = context,
                        uris = source.contentUris,
                        parent = if (destination is NavArgs.Parser.Destination.Directory) {
                            RemoteId.Entry.Directory(destination.mutableRecordId)
                        } else {
                            RemoteId.Entry.Volume(destination.mutableRecordId)
                        }
                    )

                    // Toasts must be shown on the main thread, while this coroutine runs on IO.
                    withContext(AppDispatchers.Main) {
                        // Example: two uris pick the plural string, while one uri or none picks
                        // the singular one.
                        val text = if (source.contentUris.size > 1) {
                            context.getString(R.string.files_upload_started)
                        } else {
                            context.getString(R.string.file_upload_started)
                        }

                        showToast(context, text, Toast.LENGTH_LONG)
                    }

                    // Reached only after the upload request and the toast have returned; an
                    // exception before this goes to the handler, which publishes Failure instead.
                    pendingFlow.value = Outcome.Success
                    return@launch
                }

                is NavArgs.Parser.Source.Internal -> {
                    // The destination is resolved to a local locator because the conflict check
                    // takes local ids, whereas the workers below receive the navigation record id
                    // unchanged.
                    val needsConflictResolution = checkDestinationContainsAtLeastSomeFilesUseCase().transfer(
                        context = context,
                        destinationFolderLocator = if (destination is NavArgs.Parser.Destination.Directory) {
                            FileSystemLocator.DirectoryLocator(
                                directoryId = getDirectoryLocallyUseCase().rename(destination.mutableRecordId).id
                            )
                        } else {
                            FileSystemLocator.VolumeLocator(
                                volumeId = getVolumeLocallyUseCase().findByName(destination.mutableRecordId).id
                            )
                        },
                        folderEntryIds = source.sourceFileSystemEntryIds
                    )

                    // On a conflict nothing is enqueued. Failure shows the screen's dialog, and the
                    // user picks another destination.
                    if (needsConflictResolution) {
                        pendingFlow.value = Outcome.Failure
                        return@launch
                    }

                    source.sourceFileSystemEntryIds.also { filesToMove: List<Long> ->
                        Log.v(
                            "[FILE_OR_DIRECTORY_OPERATIONS] Starting move of ${filesToMove.size} items to destination: ${destination.mutableRecordId}"
                        )

                        // One worker is enqueued per selected entry. An empty selection enqueues
                        // nothing and still reports Success.
                        filesToMove.forEach {
                            // destinationIsVolume is true only for a Volume destination, so a
                            // Directory destination is enqueued with false.
                            StartMoveWorker.enqueue(
                                context = context,
                                destinationIsVolume = destination is NavArgs.Parser.Destination.Volume,
                                destinationMutableRecordId = destination.mutableRecordId,
                                sourceFileSystemEntryId = it
                            )
                        }
                    }

                    pendingFlow.value = Outcome.Success
                    return@launch
                }
            }
        }
    }

    /**
     * Path label passed to create with each listing: a directory carries its name, and a volume is
     * shown as Root with no name.
     */
    sealed class Destination {
        data class Directory(val name: String) : Destination()
        object Root : Destination()
    }

    companion object {
        // Debounce applied to the record ids before they are inflated.
        private val TIMEOUT_MILLIS = 300.milliseconds

        /**
         * Drops each entry whose id is in excludedIds and returns the list unchanged when
         * excludedIds is null. Example: entries 1, 2, 3 with excludedIds [2] give 1 and 3.
         * Converting to a set makes each membership test a hash lookup instead of a scan of the
         * list.
         */
        private fun excludeIds(
            list: List<DownloadState>,
            excludedIds: List<Long>?
        ): List<DownloadState> {
            return if (excludedIds != null) {
                val excludedSet = excludedIds.toSet()
                list.filterNot {
                    it.entry.id in excludedSet
                }
            } else {
                list
            }
        }

        /**
         * Picks the screen state from the source kind and the listing. External sources get the
         * whole listing sorted by file name ascending. Internal sources first drop the entries
         * being moved, so the selection is not listed as content of the destination, and a listing
         * that becomes empty after that is treated like an empty one.
         */
        private fun create(
            filesAndTheirDetails: List<DownloadState>,
            movementDestination: NavArgs.Parser.Destination,
            path: Destination,
            movementSource: NavArgs.Parser.Source,
            userProfile: UserProfile,
        ): FileOperation {
            when (movementSource) {
                is NavArgs.Parser.Source.External -> {
                    when (filesAndTheirDetails.isEmpty()) {
                        true -> {
                            return FileOperation.CopyOperation.Transfer.EmptyTransfer(
                                source = movementSource,
                                destination = movementDestination,
                                parent = path
                            )
                        }
                        false -> {
                            return FileOperation.CopyOperation.Transfer.NotEmptyTransfer(
                                source = movementSource,
                                destination = movementDestination,
                                parent = path,
                                fileSystemEntries = filesAndTheirDetails.sortedByRule(
                                    rule = FileSorting.SortingRule.FILENAME_ASCENDING,
                                    sorting = userProfile.pelriLorDirectoryMutableRecordId
                                ),
                                userProfile = userProfile,
                            )
                        }
                    }
                }

                is NavArgs.Parser.Source.Internal -> {
                    when (filesAndTheirDetails.isEmpty()) {
                        true -> {
                            return FileOperation.Deletion.Removal.EmptyRemoval(
                                source = movementSource,
                                destination = movementDestination,
                                parent = path
                            )
                        }
                        false -> {
                            val filteredEntries = excludeIds(
                                list = filesAndTheirDetails,
                                excludedIds = movementSource.sourceFileSystemEntryIds
                            )

                            // Example: a listing of entries 4 and 5 where both are selected for
                            // moving leaves nothing, so the state is EmptyRemoval even though the
                            // destination holds entries.
                            if (filteredEntries.isEmpty()) {
                                return FileOperation.Deletion.Removal.EmptyRemoval(
                                    source = movementSource,
                                    destination = movementDestination,
                                    parent = path
                                )
                            }

                            return FileOperation.Deletion.Removal.NotEmptyRemoval(
                                source = movementSource,
                                destination = movementDestination,
                                parent = path,
                                directories = filteredEntries.sortedByRule(
                                    rule = FileSorting.SortingRule.FILENAME_ASCENDING,
                                    sorting = userProfile.pelriLorDirectoryMutableRecordId
                                ),
                                userProfile = userProfile,
                            )
                        }
                    }
                }
            }
        }

        /**
         * Each provider runs once here when the ViewModel is built; the bound invoke reference is
         * what the ViewModel calls every time it needs that use case.
         */
        val FACTORY: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                // APPLICATION_KEY holds the Application, so the ViewModel keeps the application
                // context rather than an activity's; when it is absent, error throws
                // IllegalStateException and no ViewModel is created.
                val context = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]
                    ?: error("Cannot create ViewModel without a context.")

                return MoveFilesViewModel(
                    context = context,
                    checkDestinationContainsAtLeastSomeFilesUseCase = ProvidersModule.provideCheckDestinationContainsAtLeastSomeFilesUseCase()::invoke,
                    getAllFilesAndAllDetailByParentFlowUseCase = Routes.loginFlow::invoke,
                    getCurrentVolumeLocallyUseCase = ProvidersModule.provideGetCurrentVolumeLocallyUseCase()::invoke,
                    getDirectoryLocallyUseCase = ProvidersModule.provideGetDirectoryLocallyUseCase()::invoke,
                    getUserProfileUseCase = ProvidersModule.provideGetUserProfileUseCase()::invoke,
                    getVolumeLocallyUseCase = ProvidersModule.provideGetVolumeLocallyUseCase()::invoke,
                    inflateFileSystemEntriesUseCase = ProvidersModule.provideInflateFileSystemEntriesUseCase()::invoke,
                    refreshDirectoryUseCase = ProvidersModule.provideRefreshDirectoryUseCase()::invoke,
                    refreshVolumeUseCase = ProvidersModule.provideRefreshVolumeUseCase()::invoke,
                    startFileUploadUseCase = Routes.inboxFlow::invoke,
                ) as T
            }
        }
    }
}
