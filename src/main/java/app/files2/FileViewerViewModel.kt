/*
 * Drives a file viewer screen. It collects a file's download states, starts a background download
 * worker when the file is not yet local, and turns a finished state into a typed preview that the
 * UI reads through previewState. One-off outcomes, such as a move target or closing the viewer
 * with Delete, are published through fileOperation and cleared with clearFileOperation. loadFile
 * owns downloadJob and the single-use shouldStartDownload flag. observeFileSystemEntries owns
 * fileEntriesJob and shares the file once its download succeeds. Each explicit launch logs its
 * failures through its own exception handler instead of letting them escape.
 */
package app.files2

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.analytics.AnalyticsEventTrackerImpl
import app.files2.FileViewerProviders as ProvidersModule
import app.event.AnalyticsEventTracker
import app.event.Event
import app.filesystem.CleanupTask
import app.filesystem.SaveNameTask
import app.filesystem3.DownloadState
import app.filetype.FileType
import app.filetype.checkValue
import app.filetype.fromFileName
import app.intent.IntentLauncher
import app.work.FileEntrySource
import app.work.providers.WorkProvidersModule
import com.cyrelor.android.modules.logger.di.Log
import com.cyrelor.android.modules.work.manager.StartFileDownloadWorker
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Each dependency is a suspend factory, so a use case is obtained inside the coroutine that needs
 * it, at call time rather than when the view model is built.
 */
class FileViewerViewModel(
  private val analytics: suspend () -> AnalyticsEventTracker,
  private val createThumbnailUseCase: suspend () -> SaveNameTask,
  private val getCurrentVolumeLocallyUseCase: suspend () -> CleanupTask,
  private val getFileSystemEntriesWithBackgroundWorkInfoFlowUseCase: suspend () -> FileEntrySource,
) : ViewModel() {

  private val mutableFileOperation = mutableStateOf<FileOperation?>(null)

  val fileOperation: State<FileOperation?> = mutableFileOperation

  private val mutablePreviewState = mutableStateOf<PreviewState>(PreviewState.Empty)

  val previewState: State<PreviewState> = mutablePreviewState

  // Only the first download state that requires a download starts the worker.
  private val shouldStartDownload = AtomicBoolean(true)

  /**
   * Collector started by loadFile. loadFile skips new work while it is active, and
   * handleDownloadState cancels it when the viewer must close.
   */
  private var downloadJob: Job? = null

  /**
   * Collector for the share flow. It is replaced on each observeFileSystemEntries call and cancels
   * itself on its first success.
   */
  var fileEntriesJob: Job? = null

  /**
   * The state uses Compose's default structural equality, so writing the same value twice (for
   * example Delete) is not a change. Resetting to null first lets a repeated operation register.
   */
  fun clearFileOperation() {
    mutableFileOperation.value = null
  }

  fun createThumbnailRetroactively(
    context: Context,
    fileWithThumbnailNotEstablished:
    DownloadState.ThumbnailedState.ThumbnailQueueState.ThumbnailSuccessState,
  ) {
    viewModelScope.launch(
      CoroutineExceptionHandler { _, exception ->
        Log.e("[FILE_OPERATION] Error while creating thumbnail retroactively.", exception)
      },
    ) {
      // Entries that already have a thumbnail are skipped, so repeated success emissions only
      // trigger the save while the thumbnail is missing.
      if (fileWithThumbnailNotEstablished.thumbnail != null) return@launch
      val createThumbnailUseCase = createThumbnailUseCase()
      createThumbnailUseCase.saveName(
        context,
        fileWithThumbnailNotEstablished.fileEntry.remoteId,
      )
    }
  }

  fun loadFile(
    context: Context,
    fileOperationMethod: String,
    mutableRecordId: String,
  ) {
    viewModelScope.launch(
      CoroutineExceptionHandler { _, exception ->
        Log.e("[FILE_OPERATION] Error while loading file.", exception)
      },
    ) {
      // An active collector from an earlier call means the file is already observed. Returning
      // here avoids a second collector and a second analytics event.
      downloadJob?.run { if (isActive) return@launch }
      trackViewPreviewEvent()
      val fileSystemEntriesWithBackgroundWorkInfoFlowUseCase =
        getFileSystemEntriesWithBackgroundWorkInfoFlowUseCase()
      // Emissions that are not a ThumbnailedState become null through the safe cast below. They
      // land in handleDownloadState's else branch, which closes the viewer with Delete.
      fileSystemEntriesWithBackgroundWorkInfoFlowUseCase.getFileEntries(
        context,
        mutableRecordId,
      ).onEach { downloadState ->
        handleDownloadState(
          context,
          fileOperationMethod,
          downloadState as? DownloadState.ThumbnailedState,
        )
      }.launchIn(viewModelScope).also {
        // Stored so the next loadFile call can tell whether this collector is still running.
        downloadJob = it
      }
    }
  }

  fun loadVolume(sourceFileSystemEntryRemoteId: Long) {
    // The local volume lookup blocks on the database, so it runs off the main thread.
    viewModelScope.launch(
      Dispatchers.IO + CoroutineExceptionHandler { _, exception ->
        Log.e(
          "[FILE_OPERATION] Error while moving file or directory from file viewer.",
          exception,
        )
      },
    ) {
      // The move target pairs the entry being moved with the remote id of the volume that is
      // current locally.
      val currentVolume = getCurrentVolumeLocallyUseCase().run()
      mutableFileOperation.value = FileOperation.Move(
        sourceFileSystemEntryId = sourceFileSystemEntryRemoteId,
        volumeMutableRecordId = currentVolume.remoteId,
      )
    }
  }

  private fun handleDownloadState(
    applicationContext: Context,
    observedFileMode: String,
    downloadState: DownloadState.ThumbnailedState?,
  ) {
    // Maps each state to a preview update, a worker enqueue, or a Delete operation.
    // ThumbnailPendingState changes nothing.
    when (downloadState) {
      is DownloadState.ThumbnailedState.ThumbnailQueueState.ThumbnailQueueActiveState -> {
        // Queued but not yet running, so progress is shown as 0.
        mutablePreviewState.value = PreviewState.Resolved.Loading(
          downloadState,
          progress = 0f,
        )
      }

      is DownloadState.ThumbnailedState.ThumbnailQueueState.ThumbnailDisseminationState -> {
        // getAndSet checks and clears the flag in one atomic step. The first such state enqueues
        // the worker, and a later state of this kind stops the collector and emits Delete instead.
        // The flag is never set back to true here, so one view model enqueues at most once.
        val shouldStart = shouldStartDownload.getAndSet(false)
        if (shouldStart) {
          StartFileDownloadWorker.enqueue(
            applicationContext = applicationContext,
            fileRemoteId = downloadState.fileEntry.remoteId,
            concurrencyName = UUID.randomUUID().toString(),
            fileOperation = observedFileMode,
          )
        } else {
          downloadJob?.cancel()
          mutableFileOperation.value = FileOperation.Delete
        }
      }

      is DownloadState.ThumbnailedState.ThumbnailQueueState.ThumbnailRunningState -> {
        // The running state forwards its own progress unchanged, for example 0.4 stays 0.4.
        mutablePreviewState.value = PreviewState.Resolved.Loading(
          downloadState,
          progress = downloadState.progress,
        )
      }

      is DownloadState.ThumbnailedState.ThumbnailQueueState.ThumbnailSuccessState -> {
        // Success both publishes the typed preview and, when the entry has no thumbnail yet, asks
        // for one.
        mutablePreviewState.value = downloadState.toPreviewState()
        createThumbnailRetroactively(applicationContext, downloadState)
      }

      is DownloadState.ThumbnailedState.NotDownloadedThumbnailState -> {
        val shouldStart = shouldStartDownload.getAndSet(false)
        if (shouldStart) {
          StartFileDownloadWorker.enqueue(
            applicationContext = applicationContext,
            fileRemoteId = downloadState.entry.remoteId,
            concurrencyName = UUID.randomUUID().toString(),
            fileOperation = observedFileMode,
          )
        } else {
          downloadJob?.cancel()
          mutableFileOperation.value = FileOperation.Delete
        }
      }

      is DownloadState.ThumbnailedState.NotInflatedThumbnailState -> {
        // Unlike the two branches above, a repeated NotInflated state is ignored rather than
        // closing the viewer.
        val shouldStart = shouldStartDownload.getAndSet(false)
        if (shouldStart) {
          StartFileDownloadWorker.enqueue(
            applicationContext = applicationContext,
            fileRemoteId = downloadState.entry.remoteId,
            concurrencyName = UUID.randomUUID().toString(),
            fileOperation = observedFileMode,
          )
        }
      }

      is DownloadState.ThumbnailedState.ThumbnailPendingState -> Unit

      else -> {
        // Also reached when the emission was not a ThumbnailedState, since it arrives here as
        // null.
        downloadJob?.cancel()
        mutableFileOperation.value = FileOperation.Delete
      }
    }
  }

  fun observeFileSystemEntries(
    context: Context,
    fileRemoteId: String,
  ) {
    viewModelScope.launch(
      CoroutineExceptionHandler { _, exception ->
        Log.e(
          "[FILE_OPERATION] Error while sending file copy from file viewer.",
          exception,
        )
      },
    ) {
      // Cancels any earlier share collector before a new one is started for this file.
      fileEntriesJob?.cancel()
      val getFileEntriesFlowUseCase =
        getFileSystemEntriesWithBackgroundWorkInfoFlowUseCase()
      fileEntriesJob = getFileEntriesFlowUseCase.getFileEntries(
        context,
        fileRemoteId,
      ).filterIsInstance<DownloadState.ThumbnailedState.ThumbnailQueueState.ThumbnailSuccessState>()
        .onEach { success ->
          fileEntriesJob?.cancel()
          // The collector cancels itself on the first success, so the file is shared once. With no
          // localUri, nothing is shared.
          success.fileEntry.localUri?.let {
            IntentLauncher.shareFile(
              context = context,
              name = success.fileEntry.displayName,
              path = it,
            )
          }
        }.launchIn(viewModelScope)
    }
  }

  /**
   * Chooses the preview by the file type derived from the display name. Each media variant carries
   * the state together with a Uri parsed from localUri, with null replaced by orEmpty.
   */
  private fun DownloadState.ThumbnailedState.ThumbnailQueueState.toPreviewState(): PreviewState.Resolved.Typed =
    when (val fileType = fromFileName(fileEntry.displayName.checkValue())) {
      is FileType.Audio -> PreviewState.Resolved.Typed.Media.Audio(
        this,
        uri = Uri.parse(fileEntry.localUri.orEmpty()),
      )

      is FileType.Image -> {
        // Example: an image with extension png is not in SUPPORTED_EXTENSIONS, so isSupported is
        // true and it gets an Image preview. An image with extension psd gets the generic preview.
        if (fileType.isSupported) {
          PreviewState.Resolved.Typed.Media.Image(
            this,
            uri = Uri.parse(fileEntry.localUri.orEmpty()),
          )
        } else {
          // Images that fail the check fall back to the same generic preview as FileType.Other.
          PreviewState.Resolved.Typed.Defaulted(this)
        }
      }

      is FileType.Other -> PreviewState.Resolved.Typed.Defaulted(this)

      is FileType.Pdf -> PreviewState.Resolved.Typed.Media.Pdf(
        this,
        uri = Uri.parse(fileEntry.localUri.orEmpty()),
      )

      is FileType.Video -> PreviewState.Resolved.Typed.Media.Video(
        this,
        uri = Uri.parse(fileEntry.localUri.orEmpty()),
      )
    }

  /**
   * Runs in its own coroutine, so loadFile does not wait for the tracker to be fetched or the
   * event to be sent.
   */
  fun trackViewPreviewEvent() {
    viewModelScope.launch(
      CoroutineExceptionHandler { _, exception ->
        Log.e(
          "[FILE_OPERATION] Error while tracking ViewPreview analytics event.",
          exception,
        )
      },
    ) { analytics().track(Event.UiClick.ViewPreview) }
  }

  companion object {

    /**
     * Extensions listed here are excluded from image preview by isSupported below.
     */
    private val SUPPORTED_EXTENSIONS = setOf("psd", "tiff")

    /**
     * True when the image's extension is not one of the listed ones.
     */
    private val FileType.Image.isSupported: Boolean
      get() = extension !in SUPPORTED_EXTENSIONS

    /**
     * Ignores modelClass and always builds FileViewerViewModel, hence the unchecked cast. The
     * provider functions run once per create call, and the bound invoke runs each time the view
     * model asks for a use case.
     */
    val FACTORY: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
      @Suppress("UNCHECKED_CAST")
      override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
        FileViewerViewModel(
          analytics = { AnalyticsEventTrackerImpl },
          createThumbnailUseCase = ProvidersModule.createThumbnailUseCaseProvider()::invoke,
          getCurrentVolumeLocallyUseCase = ProvidersModule.currentVolumeLocallyUseCaseProvider()::invoke,
          getFileSystemEntriesWithBackgroundWorkInfoFlowUseCase =
            WorkProvidersModule.fileEntrySourceProvider()::invoke,
        ) as T
    }

    /** The factory under the name the screen takes it by. */
    val Factory: ViewModelProvider.Factory get() = FACTORY
  }
}
