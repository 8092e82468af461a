/*
 * A WorkOperation that also resolves a DriveId to any value, suspending.
 */
package app.dao

import app.filesystem3.DriveId

abstract class RecordBaseOperation : WorkOperation() {
    abstract suspend fun resolve(reference: DriveId): Any?
}
