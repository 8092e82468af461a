package app.work

import android.content.Context

import app.filesystem3.EntryRoot

interface FileCopier {
    /**
     * The call suspends until copyFile completes.
     */
    suspend fun copyFile(context: Context, name: String, entryRoot: EntryRoot)
}
