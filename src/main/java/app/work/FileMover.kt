package app.work

import android.content.Context

interface FileMover {
    /**
     * Takes the old and the new entry name. The call can suspend.
     */
    suspend fun moveFile(context: Context, oldFileSystemEntryName: String, newFileSystemEntryName: String)
}
