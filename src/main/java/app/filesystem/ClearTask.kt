package app.filesystem

interface ClearTask {
   /**
    * Takes no arguments.
    */
   suspend fun clear(): Boolean?
}
