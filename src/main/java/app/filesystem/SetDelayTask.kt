/*
 * Declares a suspending call that takes a nullable directory id and returns a flow of directory
 * locators.
 */
package app.filesystem

import app.filesystem3.FileSystemLocator
import kotlinx.coroutines.flow.Flow

interface SetDelayTask {
   suspend fun delay(directoryId: Long?): Flow<FileSystemLocator.DirectoryLocator>
}
