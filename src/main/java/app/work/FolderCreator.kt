package app.work

import android.content.Context

interface FolderCreator {
    /**
     * Takes the content path as a String. The call can suspend.
     */
    suspend fun createFolder(context: Context, space: String): Int
}
