/*
 * Loads a locally stored file system entry and its detail by record id, and for a file that is not
 * yet inflated can run an upload task and then read it again, returning the state as an
 * OperationResult. applySettings is the ApplySettingsTask entry point and only wraps
 * inflateFileSystemEntryAndAllDetail in start, success and failure traces. Both collaborators are
 * suspend factories called when needed, so the inflate path calls the search factory twice. The
 * companion helpers narrow a result already obtained to an inflated file or to a LoadState.
 */
package app.filesystem

import android.content.Context
import app.filesystem3.FileEntryState
import app.filesystem3.Item
import app.logging.api.withTrace
import app.result.OperationResult
import app.result.flatMap
import app.result.toSuccess
import com.cyrelor.android.modules.logger.di.Log

/**
 * The search task and the upload task arrive as suspend factories, not instances, and neither
 * factory is called until a lookup or an inflation actually happens.
 */
class FileSystemEntryInflater(
  private val getFileSystemEntryAndAllDetailLocallyByMutableRecordIdUseCase: suspend () -> SearchItemsTask,
  private val inflateFileSystemEntriesUseCase: suspend () -> UploadWithTagsTask,
) : ApplySettingsTask {
  override suspend fun applySettings(
    context: Context,
    shouldInflateIfNeeded: Boolean,
    mutableRecordId: String,
  ): OperationResult<FileEntryState> {
    return withTrace(
      startTraceMessage =
        "[FILE_OR_DIRECTORY_OPERATIONS] " +
          "Getting inflated file system entry and all detail. Mutable record Id: $mutableRecordId",
      successTraceMessage =
        "[FILE_OR_DIRECTORY_OPERATIONS] " +
          "Successfully got inflated file system entry and all detail. Mutable record Id: $mutableRecordId",
      failureTraceMessage =
        "[FILE_OR_DIRECTORY_OPERATIONS] " +
          "Failed to get inflated file system entry and all detail. Mutable record Id: $mutableRecordId",
    ) {
      inflateFileSystemEntryAndAllDetail(
        context = context,
        shouldInflateIfNeeded = shouldInflateIfNeeded,
        mutableRecordId = mutableRecordId,
      )
    }
  }

  /**
   * A folder or a SizedFileItem succeeds with the loaded state as found, a PlainFileItem is the
   * only case that may trigger inflation, and a missing record fails. For example, a PlainFileItem
   * with shouldInflateIfNeeded false returns a Failure without ever calling the upload task.
   */
  suspend fun inflateFileSystemEntryAndAllDetail(
    context: Context,
    shouldInflateIfNeeded: Boolean,
    mutableRecordId: String,
  ): OperationResult<FileEntryState> {
    // A Throwable raised by either factory, the search or the upload is caught below and returned
    // as a Failure with it as the cause, so callers get a result rather than an exception.
    return try {
      Log.i(
        "[FILE_OR_DIRECTORY_OPERATIONS] " +
          "Getting inflated file system entry and all detail. " +
          "Mutable record Id: $mutableRecordId"
      )
      val fileContentLoader = getFileSystemEntryAndAllDetailLocallyByMutableRecordIdUseCase()
      val local = fileContentLoader.search(mutableRecordId)
      // The value of this when is the method's result, so its branches must cover every kind of
      // entry; a null local state and a null entry both land in the null branch.
      when (val fileSystemEntry = local?.fileSystemEntry) {
        is Item.FolderItem -> {
          Log.i(
            "[FILE_OR_DIRECTORY_OPERATIONS] " +
              "Completed the file system entry is a directory. " +
              "Mutable record Id: $mutableRecordId"
          )
          local.toSuccess()
        }
        is Item.FileItem.SizedFileItem -> {
          Log.i(
            "[FILE_OR_DIRECTORY_OPERATIONS] " +
              "Completed getting inflated file system entry and all detail. " +
              "Mutable record Id: $mutableRecordId"
          )
          local.toSuccess()
        }
        is Item.FileItem.PlainFileItem -> {
          Log.v(
            "[FILE_OR_DIRECTORY_OPERATIONS] " +
              "The file is not inflated. Mutable record Id: $mutableRecordId"
          )
          if (shouldInflateIfNeeded) {
            val inflateFileSystemEntriesUseCase = inflateFileSystemEntriesUseCase()
            // Inflation calls upload with flag false and the record id as tag, then searches
            // again; only a SizedFileItem from that second search counts as success.
            inflateFileSystemEntriesUseCase.upload(
              context = context,
              flag = false,
              tag = mutableRecordId
            )
            // Reload the entry with a fresh loader after inflating it
            val inflated = getFileSystemEntryAndAllDetailLocallyByMutableRecordIdUseCase().search(mutableRecordId)
            // A second search that still yields a PlainFileItem, a folder or nothing at all falls
            // into the else branch and fails.
            when (inflated?.fileSystemEntry) {
              is Item.FileItem.SizedFileItem -> {
                Log.i(
                  "[FILE_OR_DIRECTORY_OPERATIONS] " +
                    "Completed getting inflated file system entry and all detail. " +
                    "Mutable record Id: $mutableRecordId"
                )
                inflated.toSuccess()
              }
              else -> {
                Log.e(
                  "[FILE_OR_DIRECTORY_OPERATIONS] " +
                    "Completed getting inflated file system entry and all detail " +
                    "but the file is still not inflated. Mutable record Id: $mutableRecordId"
                )
                OperationResult.Failure(
                  Throwable("Failed to get inflated file for an unknown reason.")
                )
              }
            }
          } else {
            // Without permission to inflate, a plain file is reported as a failure instead of
            // being returned in its uninflated state.
            Log.e(
              "[FILE_OR_DIRECTORY_OPERATIONS] " +
                "Failed to get inflated file as the file is not inflated." +
                "Mutable record Id: $mutableRecordId"
            )
            OperationResult.Failure(Throwable("Failed to get inflated file as the file is not inflated."))
          }
        }
        null -> {
          Log.e(
            "[FILE_OR_DIRECTORY_OPERATIONS] " +
              "Failed to get inflated file or directory as it's not found locally. " +
              "Mutable record Id: $mutableRecordId"
          )
          OperationResult.Failure(
            Throwable("Failed to get inflated file or directory as it's not found locally.")
          )
        }
      }
    } catch (t: Throwable) {
      Log.e(
        "[FILE_OR_DIRECTORY_OPERATIONS] " +
          "Completed getting inflated file system entry and all detail with error. " +
          "Mutable record Id: $mutableRecordId"
      )
      OperationResult.Failure(Throwable("Failed to inflate file.", t))
    }
  }

  /**
   * Both helpers go through flatMap, so a Failure passed in comes back unchanged and only a
   * success is inspected; requireInflatedFile keeps just the SizedFileItem and drops the
   * surrounding state.
   */
  companion object {
    // Turns a successful result into the inflated file item, or a failure if it is not inflated
    suspend fun requireInflatedFile(
      fileSystemEntryResult: OperationResult<FileEntryState>
    ): OperationResult<Item.FileItem.SizedFileItem> = fileSystemEntryResult.flatMap { entryState ->
      when (val fileSystemEntry = entryState.fileSystemEntry) {
        is Item.FileItem.SizedFileItem -> fileSystemEntry.toSuccess()
        else -> OperationResult.Failure(IllegalArgumentException("File is not inflated."))
      }
    }

    /**
     * This helper checks the state type itself rather than its entry, succeeding only for a
     * FileEntryState.LoadState and returning that state whole.
     */
    suspend fun requireInflatedFileAndDetail(
      fileSystemEntryResult: OperationResult<FileEntryState>
    ): OperationResult<FileEntryState> = fileSystemEntryResult.flatMap { entryState ->
      when (entryState) {
        is FileEntryState.LoadState ->
          entryState.toSuccess()
        else ->
          OperationResult.Failure(IllegalArgumentException("File and all detail is not inflated."))
      }
    }
  }
}
