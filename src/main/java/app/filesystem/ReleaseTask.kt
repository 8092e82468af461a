package app.filesystem

interface ReleaseTask {
   /**
    * Takes no arguments.
    */
   suspend fun release(): Boolean
}
