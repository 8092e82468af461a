package app.filesystem

interface LoadSessionTask {
   /**
    * Takes no arguments.
    */
   suspend fun load(): Boolean
}
