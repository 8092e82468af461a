package app.filesystem

interface RetryTask {
   /**
    * Takes no arguments.
    */
   suspend fun retry(): String
}
