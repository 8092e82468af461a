package app.dao

import app.filesystem3.EntryContext

/**
 * Adds a String-taking read to the WorkOperation type; callers pass the value as is.
 */
abstract class StringWorkOperation : WorkOperation() {
    abstract suspend fun readThumbnail(entryId: String): EntryContext?
}
