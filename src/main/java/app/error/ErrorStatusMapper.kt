package app.error

import app.filesystem3.BackgroundWorkEntity.BackgroundWorkStatus
import app.status.KeyMissingError
import com.cyrelor.android.modules.tried.TriedFailureException

/**
 * Tells which failure status a background download records for the error that ended it. A missing
 * key (a 404 from the backend) gives the status its reason names; any other error gives FAILURE.
 */
object ErrorStatusMapper {

    fun from(throwable: Throwable): BackgroundWorkStatus =
        when ((throwable as? TriedFailureException)?.error) {
            KeyMissingError.DisseminationOngoing -> BackgroundWorkStatus.FAILURE_DISSEMINATION_ONGOING
            KeyMissingError.NotEnoughPeers -> BackgroundWorkStatus.FAILURE_NOT_ENOUGH_PEERS
            KeyMissingError.Unreachable -> BackgroundWorkStatus.FAILURE_UNREACHABLE
            KeyMissingError.Unknown -> BackgroundWorkStatus.FAILURE_NOT_FOUND
            else -> BackgroundWorkStatus.FAILURE
        }
}
