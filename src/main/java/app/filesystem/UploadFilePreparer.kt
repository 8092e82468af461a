/*
 * Turns a batch of picked files into local file items ready for upload under a directory or volume
 * parent. First it resolves a numeric ID from the parent. If caching is requested, it checks free
 * space and copies each file into the cache. It then builds one LocalSizedFileItem per file,
 * inserts them all into the repository, and generates thumbnails. A space shortfall returns
 * Failure before anything is copied or stored.
 */
package app.filesystem

import android.content.Context
import com.cyrelor.android.modules.logger.di.Log
import app.account2.FileSystemEntryRepository
import app.account2.RemoteFileStore
import app.account2.RemoteWorkStore
import app.crypto.BytesTransformer
import app.filesystem2.FileCache
import app.filesystem2.FileCache.CacheFolder
import app.filesystem3.DriveId
import app.filesystem3.Item
import app.filesystem3.RemoteId
import app.logging.api.withTrace
import java.time.Clock
import java.time.OffsetDateTime
import time.stamp.IsoDateTime

class UploadFilePreparer(
  private val clock: Clock = IsoDateTime.clock(),
  private val cryptography: suspend () -> BytesTransformer,
  private val fileSystemEntryRepository: suspend () -> FileSystemEntryRepository,
  private val thumbnailRepository: suspend () -> RemoteFileStore,
  private val volumeRepository: suspend () -> RemoteWorkStore,
) : FileOperations {
  override suspend fun makeFilesOnlineOnly(
    context: Context,
    files: List<FileOperations.FileInfo>,
    parentId: RemoteId.Entry,
    cacheFiles: Boolean,
  ): FileOperations.FileListResult =
    withTrace(
      "[FILE_OPERATION] Preparing ${files.size} files for upload to parent: $parentId, cacheFiles: $cacheFiles",
      "[FILE_OPERATION] Completed preparing ${files.size} files for upload to parent: $parentId, cacheFiles: $cacheFiles",
      "[FILE_OPERATION] Failed to prepare ${files.size} files for upload to parent: $parentId, cacheFiles: $cacheFiles"
    ) {
      // A Directory parent uses the locally stored folder's id, and throws if that folder is not
      // found locally. A Volume parent uses the second element of the pair returned by
      // getVolumeIdByRemoteId.
      val volumeId: Long =
        when (parentId) {
          is RemoteId.Entry.Directory -> fileSystemEntryRepository().findFolderById(parentId.remoteId)?.id ?: error("Cannot find directory locally.")
          is RemoteId.Entry.Volume -> volumeRepository().getVolumeIdByRemoteId(parentId.remoteId).second
        }
      // The space check runs only when caching, because otherwise no bytes are copied. For
      // example, three files of 100 bytes need at least 300 available bytes.
      if (cacheFiles && !context.hasEnoughSpaceFor(files)) {
        Log.e("[FILE_OPERATION] Not enough space locally to cache files before upload.")
        return@withTrace FileOperations.FileListResult.Failure
      }
      val results: List<Item.FileItem.SizedFileItem.LocalSizedFileItem> =
        files.map { fileInfo: FileOperations.FileInfo ->
          val fileUri = fileInfo.uri
          // Each file gets its own random hash. When caching, the same value is the cache key for
          // the copy.
          val id = cryptography().generateRandomHash()
          val localFileUri =
            if (cacheFiles) {
              CacheFolder.instance.copyToCache(context, id, fileInfo.name, fileUri)
            } else fileUri
          // The creation time comes from the injected clock, so a fixed Clock gives predictable
          // timestamps. The parent kind decides whether volumeId is wrapped as RemoteRequest or
          // IdRef.
          Item.FileItem.SizedFileItem.LocalSizedFileItem(
            0L,
            id,
            false,
            OffsetDateTime.now(clock),
            fileInfo.name,
            when (parentId) {
              is RemoteId.Entry.Directory ->
                DriveId.FileSystemPointer.RemoteRequest(
                  volumeId
                )

              is RemoteId.Entry.Volume -> DriveId.FileSystemPointer.IdRef(volumeId)
            },
            localFileUri.toString(),
            fileInfo.sizeInBytes,
            fileInfo.cloudAssetMetadata,
          )
        }
      Log.v("[FILE_OPERATION] Creating ${results.size} files locally in the database.")
      // Items are stored before thumbnails are generated. If thumbnail generation throws, the
      // inserted rows stay and no success result is returned.
      fileSystemEntryRepository().insertAll(results)
      Log.v("[FILE_OPERATION] Completed creating files locally in the database. total: ${results.size}")
      Log.v("[FILE_OPERATION] Creating thumbnails for ${results.size} files locally.")
      thumbnailRepository().generateThumbnails(context, results.map { result -> result.remoteId })
      Log.v("[FILE_OPERATION] Completed creating thumbnails for files locally.")
      Log.i("[FILE_OPERATION] Files created locally. total: ${results.size}")
      return@withTrace FileOperations.FileListResult.FileListSuccess(results)
    }

  /**
   * Sums the declared sizes, not the actual file lengths. An empty list sums to zero.
   */
  private fun Context.hasEnoughSpaceFor(files: Collection<FileOperations.FileInfo>): Boolean =
    files.sumOf { fileInfo: FileOperations.FileInfo -> fileInfo.sizeInBytes } <=
      CacheFolder.instance.getAvailableBytes(this)
}
