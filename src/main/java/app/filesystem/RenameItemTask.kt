package app.filesystem

import app.filesystem3.Item

interface RenameItemTask {
   /**
    * Takes a single String value.
    */
   suspend fun rename(id: String): Item.FolderItem
}
