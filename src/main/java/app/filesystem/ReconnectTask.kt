package app.filesystem

interface ReconnectTask {
   /**
    * Takes no arguments.
    */
   suspend fun reconnect()
}
