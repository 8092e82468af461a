package app.filesystem

interface ObserveStateTask {
   /**
    * Takes no arguments.
    */
   suspend fun observe(): String?
}
