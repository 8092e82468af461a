package app.work

import android.content.Context
import androidx.work.WorkInfo
import androidx.work.WorkManager

/**
 * Whether a remove-from-trash work (one entry or the whole trash) is waiting or running; the trash
 * screen's observeStartRemoveAllFromTrashWorkerUseCase (Routes.paymentFlow).
 */
class LocaleItem : StatusSource {
    override suspend fun getStatus(context: Context): StatusSource.StatusBase {
        val infos = WorkManager.getInstance(context).getWorkInfosForUniqueWork("START_REMOVE_FROM_TRASH_WORKER_NAME").get()
        return if (infos.any { !it.state.isFinished && it.state != WorkInfo.State.CANCELLED }) {
            StatusSource.StatusBase.StatusActive
        } else {
            StatusSource.StatusBase.StatusIdle
        }
    }
}
