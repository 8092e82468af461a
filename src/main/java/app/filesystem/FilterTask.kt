package app.filesystem

interface FilterTask {
   /**
    * Takes the set of mutable record ids to filter.
    */
   suspend fun filter(ids: Set<String>)
}
