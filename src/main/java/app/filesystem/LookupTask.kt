package app.filesystem

interface LookupTask {
   /**
    * Takes a single String value.
    */
   suspend fun lookup(directoryId: String)
}
