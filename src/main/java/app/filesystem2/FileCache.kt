/*
 * Keeps named folders under the app's private files directory and hands out FileProvider content
 * URIs for files inside them. Each folder object is a StorageFolder with a fixed relative path.
 * Creation, deletion, rename, copy and zip steps share one Mutex, so they run one at a time across
 * all folders. A typical flow is prepareFileUri to get a target URI, a write to that URI
 * (copyToCache does both), and later a delete by name. LogsFolder also supplies log file paths and
 * bundles its .txt files into a zip for sharing.
 */
package app.filesystem2

import android.content.Context
import android.net.Uri
import android.os.StatFs
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import com.cyrelor.android.modules.logger.di.Log
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object FileCache {
    /**
     * The lock lives in the enclosing object, so all folder objects share it. Kotlin's Mutex is
     * not reentrant. A method already inside withLock must not call another locking method such as
     * prepareFileUri or deleteAllNamed, or it suspends forever.
     */
    private val mutex = Mutex()
    /**
     * path is relative to filesDir. For example, "cache" resolves to filesDir/cache.
     */
    abstract class StorageFolder(val path: String) {
        protected fun getBaseDir(context: Context): File = context.filesDir
        fun getRootFolder(context: Context): File = File(getBaseDir(context), path)
        protected fun matchesName(names: List<String>, file: File): Boolean = file.name in names
        // The file does not need to exist yet. FileProvider throws if the file lies outside the
        // paths its provider is configured to share.
        fun toContentUri(context: Context, file: File): Uri =
            FileProvider.getUriForFile(context, authority(context), file)

        // Measures free space on the filesystem that holds filesDir, not this folder's size. For
        // example, 4096-byte blocks × 1000 available blocks gives 4,096,000 bytes.
        fun getAvailableBytes(context: Context): Long {
            val stat = StatFs(getBaseDir(context).path)
            return stat.blockSizeLong * stat.availableBlocksLong
        }

        // Creates the root and the wrapping directory but not the file, so the returned URI points
        // at a file that may not exist yet. Because mkdir is used, a folder value with a missing
        // intermediate directory makes creation fail and throws.
        suspend fun prepareFileUri(context: Context, folder: String, name: String): Uri {
            mutex.withLock {
                val root = getRootFolder(context)

                if (!root.exists()) {
                    val wasFolderCreated = root.mkdir()
                    if (!wasFolderCreated) {
                        throw IllegalStateException("Failed to create root folder.")
                    }
                }

                val wrappingDir = File(root, folder)

                if (!wrappingDir.exists()) {
                    val wasWrappingDirectoryCreated = wrappingDir.mkdir()
                    if (!wasWrappingDirectoryCreated) {
                        throw IllegalStateException("Failed to create wrapping directory.")
                    }
                }

                val file = File(wrappingDir, name)

                return toContentUri(context, file)
            }
        }

        // Deletes the folder itself, not only its contents. The next prepareFileUri call recreates
        // it.
        suspend fun clearRoot(context: Context) {
            mutex.withLock {
                val root = getRootFolder(context)
                if (!root.exists()) {
                    Log.d("[FILE_OR_DIRECTORY_OPERATIONS] Root folder does not exist and should not be deleted.")
                    return
                }
                root.deleteRecursively()
            }
        }

        // Looks only at direct children of the root. A directory with that name is removed
        // together with its contents.
        suspend fun deleteFileByName(context: Context, name: String) {
            mutex.withLock {
                val root = getRootFolder(context)
                val target = listChildrenNamed(root, name).firstOrNull()
                if (target == null) {
                    Log.w("[FILE_OR_DIRECTORY_OPERATIONS] Cannot delete by name, because the file to delete is not found.")
                    return
                }
                target.deleteRecursively()
            }
        }

        // Takes the lock through deleteAllNamed, so callers must not already hold it.
        suspend fun deleteByName(context: Context, name: String) {
            deleteAllNamed(context, listOf(name))
        }

        // Matches exactly two levels, root/parent/name. A missing level only logs and returns.
        suspend fun deleteByParentAndName(context: Context, parent: String, name: String) {
            mutex.withLock {
                val root = getRootFolder(context)
                val parentDir = listChildrenNamed(root, parent).firstOrNull()

                if (parentDir == null) {
                    Log.w("[DIRECTORY_OPERATION] Cannot delete by parent and name, because the parent directory is not found.")
                    return
                }

                val target = listChildrenNamed(parentDir, name).firstOrNull()
                if (target == null) {
                    Log.w("[FILE_OPERATION] Cannot delete by parent and name, because the file to delete is not found.")
                    return
                }
                target.deleteRecursively()
            }
        }

        // Names are compared exactly against direct children of the root. An empty list deletes
        // nothing.
        suspend fun deleteAllNamed(context: Context, names: List<String>) {
            mutex.withLock {
                val root = getRootFolder(context)
                listMatching(root, names).forEach { it.deleteRecursively() }
            }
        }

        protected fun listChildrenNamed(parent: File, name: String): Array<File> =
            listMatching(parent, listOf(name))

        // Returns an empty array both when the parent is missing and when listFiles returns null,
        // for example when the parent is not a directory. Callers cannot tell these cases apart.
        protected fun listMatching(parent: File, names: List<String>): Array<File> {
            if (!parent.exists()) {
                Log.d("[FILE_OPERATION] Cannot get file children because the parent does not exist.")
                return emptyArray()
            }
            val result = parent.listFiles { file ->
                matchesName(names, file)
            } ?: run {
                Log.e("[FILE_OPERATION] Error while listing children.")
                return emptyArray()
            }
            return result
        }

        // The URI's path part is appended to filesDir. For example, a path of /cache/a/b.jpg
        // resolves to filesDir/cache/a/b.jpg, so this only finds files whose URI path mirrors
        // their location there. The new URI is built before renaming, and null is returned if the
        // path is absent or renameTo fails.
        suspend fun renameFile(context: Context, name: String, uri: String): String? {
            mutex.withLock {
                val filePath = uri.toUri().path ?: return null
                val oldFile = File(getBaseDir(context), filePath)
                val newFile = File(oldFile.parentFile, name)
                val newUri = toContentUri(context, newFile)

                if (!oldFile.renameTo(newFile)) {
                    Log.e("[FILE_OR_DIRECTORY_OPERATIONS] File renaming failed for an unknown reason.")
                    return null
                }
                return newUri.toString()
            }
        }
    }

    object CacheFolder : StorageFolder("cache") {
        suspend fun copyToCache(
            context: Context,
            wrappingFolder: String,
            name: String,
            sourceUri: Uri,
        ): Uri {
            // Called before taking the lock, because prepareFileUri locks on its own.
            val target = prepareFileUri(context, wrappingFolder, name)

            mutex.withLock {
                val inputStream = context.contentResolver.openInputStream(sourceUri)
                // The output is opened only after the input opens. If the output is null, the
                // inner use yields null and the throw below still runs after the input is closed.
                val outputStream = inputStream?.let { context.contentResolver.openOutputStream(target) }

                // A source or target that cannot be opened fails the copy.
                inputStream?.use { input ->
                    outputStream?.use { output ->
                        input.copyTo(output)
                    }
                } ?: throw IllegalStateException("Unable to copy file to file cache.")

                return target
            }
        }

        /**
         * The first value is a creation time and the second a last-modified time. MediaStore URIs
         * go to their own reader, and every other authority tries Exif first.
         */
        suspend fun resolveDate(
            context: Context,
            sourceUri: Uri,
        ): Pair<Long, Long> {
            return when (sourceUri.authority) {
                MediaStore.AUTHORITY -> {
                    Log.v("[FILE_OPERATION] Handling MediaStore URI.")
                    MediaStoreDateReader.resolve(context, sourceUri)
                }
                else -> {
                    Log.v("[FILE_OPERATION] Handling FileProvider URI.")

                    val creationDate = ExifDateReader.readExifDate(context, sourceUri)
                    val lastModifiedFileSystemDate =
                        LastModifiedReader.read(context, sourceUri)

                    when {
                        creationDate != null -> {
                            Log.v(
                                "[FILE_OPERATION] Exif creation date: $creationDate, " +
                                        "File system last modified date: $lastModifiedFileSystemDate"
                            )
                            Pair(
                                creationDate,
                                lastModifiedFileSystemDate ?: creationDate,
                            )
                        }

                        // A zero modified time counts as missing. For example, no Exif date with
                        // lastModified 0 falls through to DocumentDateReader.
                        lastModifiedFileSystemDate != null &&
                                lastModifiedFileSystemDate != 0L -> {

                            Log.v("[FILE_OPERATION] Found file system last modified date: $lastModifiedFileSystemDate")

                            Pair(
                                lastModifiedFileSystemDate,
                                lastModifiedFileSystemDate,
                            )
                        }

                        else -> {
                            Log.v("[FILE_OPERATION] Falling back to Document date resolver.")

                            DocumentDateReader.resolve(context, sourceUri)
                        }
                    }
                }
            }
        }
    }

    /**
     * Relies entirely on the shared StorageFolder behaviour.
     */
    object DownloadFolder : StorageFolder("download")

    object LogsFolder : StorageFolder("logs") {
        val MAX_LOG_FILES: Int
            get() = 7

        /**
         * This path and the rolling pattern below both point inside the logs root.
         */
        fun getLogFilePath(context: Context) = "${getRootFolder(context).path}/log.txt"

        fun getRollingLogPattern(context: Context) = "${getRootFolder(context).path}/log.%d{yyyy-MM-dd}.txt"

        /**
         * Unlike prepareFileUri, this does not take the mutex, so it can be called from
         * non-suspending code.
         */
        fun ensureRootExists(context: Context) {
            val root = getRootFolder(context)
            if (!root.exists()) {
                val wasFolderCreated = root.mkdir()
                if (!wasFolderCreated) {
                    throw IllegalStateException("Failed to create root folder.")
                }
            }
        }

        /**
         * The zip is written inside the logs root itself. A leftover zip is deleted first.
         * FileOutputStream needs the root to exist, so otherwise this throws.
         */
        suspend fun createLogsZip(context: Context): Uri =
            mutex.withLock {
                Log.i("[FILE_OPERATION] Prepare the logs zip file uri for sharing...")

                val zipFile = File(getRootFolder(context), "logs.zip")

                if (zipFile.exists()) {
                    Log.v("[FILE_OPERATION] Logs zip file already exists, deleting it first.")
                    zipFile.delete()
                }

                // If listing fails, return@use still closes the stream. That leaves a zip with no
                // entries, and its URI is returned anyway.
                ZipOutputStream(FileOutputStream(zipFile)).use { zip ->
                    val logFiles = getRootFolder(context).listFiles { dir, name ->
                        isTextLog(dir, name)
                    } ?: return@use

                    logFiles.forEach { logFile ->
                        zip.putNextEntry(ZipEntry(logFile.name))

                        FileInputStream(logFile).use { input ->
                            val buffer = ByteArray(BUFFER_SIZE)

                            // read returns -1 at end of stream, and only the bytes read are
                            // written. For example, a final read of 3000 bytes writes 3000 of the
                            // 8192-byte buffer.
                            while (true) {
                                val read = input.read(buffer)
                                if (read == -1) break
                                zip.write(buffer, 0, read)
                            }
                        }

                        zip.closeEntry()
                    }
                }

                Log.i("[FILE_OPERATION] Logs zip file is ready and returning the uri.")

                toContentUri(context, zipFile)
            }

        /**
         * Filtering on .txt keeps logs.zip out of its own archive. dir is unused.
         */
        private fun isTextLog(dir: File, name: String): Boolean =
            name.endsWith(".txt")


        private const val BUFFER_SIZE = 1024 * 8 // 8KB
    }


    /**
     * This must match the authority the FileProvider is declared with. For example, package a.b
     * gives a.b.file.provider.
     */
    private fun authority(context: Context) = "${context.packageName}.file.provider"
}
