package app.filesystem

interface LogoutTask {
   /**
    * Takes no arguments.
    */
   suspend fun logout()
}
