package app.filesystem

import android.content.Context

import app.filesystem3.FileSystemLocator

interface StartTransferTask {
   /**
    * Takes one FileSystemLocator alongside the list of selected entry ids.
    */
   suspend fun transfer(context: Context, destinationFolderLocator: FileSystemLocator, folderEntryIds: List<Long>?): Boolean
}
