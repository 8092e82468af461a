package app.filesystem

import app.filesystem3.EntryRoot
import app.filesystem3.FileSystemLocator

interface ResumeUploadTask {
   /**
    * Takes one FileSystemLocator, and no Context is required for this call.
    */
   suspend fun resume(locator: FileSystemLocator): EntryRoot
}
