package app.filesystem

import android.content.Context

import app.filesystem3.FileEntryState

interface UploadAllTask {
   /**
    * Takes a Context and the file entries to make online only.
    */
   suspend fun uploadAll(context: Context, fileEntries: List<FileEntryState>)
}
