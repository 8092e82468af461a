package app.dao

interface WorkRunner<T> {
    /**
     * Suspending call: inserts the single row and returns its row id.
     */
    suspend fun insert(entity: T): Long
}
