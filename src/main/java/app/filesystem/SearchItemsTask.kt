package app.filesystem

import app.filesystem3.FileEntryState

interface SearchItemsTask {
   /**
    * Takes a single String value.
    */
   suspend fun search(mutableRecordId: String): FileEntryState?
}
