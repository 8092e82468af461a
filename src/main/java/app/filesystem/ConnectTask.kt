package app.filesystem

interface ConnectTask {
   /**
    * Takes no arguments.
    */
   suspend fun connect(): Boolean
}
