package app.data2

import app.dao.AbstractUserWriter

/**
 * Holds only the writer provider and implements no operations itself.
 */
abstract class IdDaoHolder<T : app.filesystem3.Entity>(
    val idDao: suspend () -> AbstractUserWriter
)
