package app.filesystem

interface ParseTokenTask {
   /**
    * Takes a single nullable String value.
    */
   suspend fun parseToken(existingKey: String?): String
}
