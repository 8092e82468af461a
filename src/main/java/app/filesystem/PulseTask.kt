package app.filesystem

interface PulseTask {
   /**
    * Takes no arguments.
    */
   suspend fun pulse(): Long
}
