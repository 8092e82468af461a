package app.work

import android.content.Context
import androidx.work.WorkManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Follows the empty-trash work (the StartRemoveFromTrashWorker enqueued without an id, under its
 * remove-all tag): Active while any of it is unfinished.
 */
class RemoveAllFromTrashStatusSource : StatusSource {
    override suspend fun getStatus(context: Context): Flow<StatusSource.StatusBase> =
        WorkManager.getInstance(context).getWorkInfosByTagFlow(REMOVE_ALL_FROM_TRASH_TAG).map { infos ->
            if (infos.any { !it.state.isFinished }) StatusSource.StatusBase.StatusActive else StatusSource.StatusBase.StatusIdle
        }

    private companion object {
        // StartRemoveFromTrashWorker's tag for the work that empties the whole trash.
        const val REMOVE_ALL_FROM_TRASH_TAG = "START_REMOVE_FROM_TRASH_IS_REMOVE_ALL_FROM_TRASH_TAG"
    }
}
