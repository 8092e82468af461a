package app.filesystem

interface EncodeTask {
   /**
    * Takes a single String value.
    */
   suspend fun encode(userKey: String)
}
