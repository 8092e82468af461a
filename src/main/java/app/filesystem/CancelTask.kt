package app.filesystem

interface CancelTask {
   /**
    * Takes no arguments.
    */
   suspend fun cancel()
}
