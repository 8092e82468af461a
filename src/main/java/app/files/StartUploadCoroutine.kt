/*
 * Starts uploading the given local files into the directory or volume the file explorer currently
 * holds. run gets an upload listing from the view model, maps the current entry root to a remote
 * id, and lists the files against it. It then logs success or sets a not-enough-local-space dialog
 * state.
 */
package app.files

import android.content.Context
import app.work.ContentListing
import app.work.NoOpListingCallback
import app.work.EmptyListingCallback
import app.files.ui2.FileAction
import app.filesystem3.EntryRoot
import app.filesystem3.RemoteId
import com.cyrelor.android.modules.logger.di.Log

class StartUploadCoroutine(
  private val files: List<FileDirLocalRepresentation>,
  private val viewModel: FileExplorerViewModel,
  private val context: Context,
) {
  suspend fun run() {
    Log.i( "[FILE_OPERATION] Starting upload for ${ files.size } file(s)." )

    val startFileUploadUseCase = viewModel.getStartFileUploadUseCase()
    val uploadContentListing = startFileUploadUseCase.invoke()

    val entryRoot =
      viewModel.getFileSortingUseCase().value
    // A null root throws before any listing, so run needs an open parent.
    val remoteId = when ( entryRoot ) {
      is EntryRoot.DirectoryRoot -> RemoteId.Entry.Directory( remoteId = entryRoot.value.remoteId )
      is EntryRoot.VolumeRoot -> RemoteId.Entry.Volume( remoteId = entryRoot.value.remoteId )
      null -> throw IllegalStateException( "Unable to get file explorer parent." )
    }

    val listingCallback = uploadContentListing.listEntries(
      context,
      files,
      remoteId
    )

    when ( listingCallback ) {
      EmptyListingCallback.INSTANCE -> {
        Log.i( "[FILE_OPERATION] Successfully started upload for ${ files.size } file(s)." )
      }

      NoOpListingCallback -> {
        Log.i( "[FILE_OPERATION] Not enough local space to start upload of ${ files.size } file(s)." )
        // The dialog receives the same file count that was logged.
        viewModel.getFileActionState().value = FileAction.FileEffect.SpaceCheck.NotEnoughLocalSpaceDialog(
          numberOfFiles = files.size
        )
      }
    }

  }
}
