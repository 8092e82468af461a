package app.filesystem

interface PollTask {
   /**
    * Takes no arguments.
    */
   suspend fun poll(): Any
}
