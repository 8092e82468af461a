package app.filesystem

import android.content.Context

import app.filesystem3.FileSystemLocator

interface StartUploadTask {
   /**
    * Takes one FileSystemLocator along with the Context it needs.
    */
   suspend fun startUpload(context: Context, locator: FileSystemLocator?)
}
