package app.filesystem

interface StopServiceTask {
   /**
    * Takes no arguments.
    */
   suspend fun stop(): Boolean
}
