/*
 * Observes jobs tagged PHOTO_BACKUP_FILE_UPLOAD_WORKER_TAG and emits the ids of the unfinished
 * ones as a set, recomputed on each WorkManager update for that tag.
 */
package app.work

import android.content.Context
import app.logging.api.withTrace
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import androidx.work.WorkManager
import java.util.UUID

class OngoingPelriLorIdsSourceImpl : SessionRefresher {

    override suspend fun refreshSession(
        context: Context,
    ): Flow<Set<UUID>> = withTrace(
        "[PHOTO_BACKUP] Invoking get ongoing photo backup operation IDs.",
        "[PHOTO_BACKUP] Retrieved ongoing photo backup operation IDs.",
        "[PHOTO_BACKUP] Failed to get ongoing photo backup operation IDs.",
    ) {
        WorkManager.getInstance(context)
            .getWorkInfosByTagFlow("PHOTO_BACKUP_FILE_UPLOAD_WORKER_TAG")
            .map { infos ->
                infos
                    .filterNot { it.state.isFinished }
                    .map { it.id }
                    .toSet()
            }
    }
}
