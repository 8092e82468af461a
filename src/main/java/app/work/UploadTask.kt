/*
 * Declares runUpload, a suspending call given an Android Context, with no value returned.
 */
package app.work

import android.content.Context

interface UploadTask {
    suspend fun runUpload(context: Context)
}
