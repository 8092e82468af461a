package app.filesystem

interface SubscribeTask {
   /**
    * Takes no arguments.
    */
   suspend fun subscribe()
}
