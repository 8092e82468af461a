package app.filesystem

interface FlushTask {
   /**
    * Takes no arguments.
    */
   suspend fun flush()
}
