package app.files2

import android.content.Context
import app.filesystem3.Item
import com.cyrelor.android.modules.work.manager.StartFileDownloadWorker

/** The name the file is shown under. */
internal val Item.FileItem.displayName: String get() = name

/** The content URI of the local copy (the entry's path once downloaded), or null. */
internal val Item.FileItem.localUri: String? get() = path

/**
 * [StartFileDownloadWorker.enqueue] under the argument names the viewer passes: the file's record
 * id, a batch id of its own, and the operation method of the route.
 */
internal fun StartFileDownloadWorker.Companion.enqueue(
    applicationContext: Context,
    fileRemoteId: String,
    concurrencyName: String,
    fileOperation: String,
) = enqueue(applicationContext, fileRemoteId, concurrencyName, fileOperation)
