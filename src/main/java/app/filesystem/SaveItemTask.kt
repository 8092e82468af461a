/*
 * Declares a suspending save under a parent DriveId that returns a String paired with a Long.
 */
package app.filesystem

import app.filesystem3.DriveId

interface SaveItemTask {
   suspend fun save(parentReference: DriveId): Pair<String, Long>
}
