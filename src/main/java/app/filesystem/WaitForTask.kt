/*
 * Declares a suspending call that takes a nullable directory id and returns a Flow of
 * FileSystemLocator values.
 */
package app.filesystem

import app.filesystem3.FileSystemLocator
import kotlinx.coroutines.flow.Flow

interface WaitForTask {
   suspend fun waitFor(directoryId: Long?): Flow<FileSystemLocator>
}
