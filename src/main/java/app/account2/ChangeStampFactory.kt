/*
 * Builds a ChangeStamp for a workspace record, with its time read from the given clock.
 */
package app.account2

import app.filesystem3.ChangeStamp
import app.filesystem3.MutableRecord2.WorkspaceMutableRecord
import java.time.Clock
import java.time.OffsetDateTime

abstract class ChangeStampFactory {

    companion object {
        fun WorkspaceMutableRecord.createChangeStamp(
            clock: Clock,
            deviceId: Long?,
        ): ChangeStamp {
            // A null deviceId is stored as 0L, and the record's mutableRecordId becomes the
            // remoteId.
            return ChangeStamp(
                deviceId = deviceId ?: 0L,
                lastModified = OffsetDateTime.now(clock),
                remoteId = mutableRecordId,
            )
        }
    }
}
