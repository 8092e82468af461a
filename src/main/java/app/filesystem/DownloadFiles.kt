package app.filesystem

import android.content.Context
import android.net.Uri
import app.filesystem2.FileCache
import java.io.File

/**
 * Creates (empty) the file [name] in the download folder's [folder] (the record id, so a refresh
 * can delete it by id) and answers its content URI.
 */
internal fun FileCache.DownloadFolder.createFile(context: Context, folder: String, name: String): Uri {
    val file = File(File(getRootFolder(context), folder).apply { mkdirs() }, name)
    check(file.exists() || file.createNewFile()) { "Failed to create $file." }
    return toContentUri(context, file)
}
