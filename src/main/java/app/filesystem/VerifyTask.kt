package app.filesystem

interface VerifyTask {
   /**
    * Takes no arguments.
    */
   suspend fun verify(): Boolean?
}
