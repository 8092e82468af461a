package work

import android.content.Context
import com.cyrelor.android.modules.work.manager.SendMobileContributionWorker

/**
 * The periodic work at app start. The only periodic work in the tree is the mobile contribution;
 * [start] with [refreshPeriodicWork] rebuilds its scheduled requests with the current
 * configuration (SendMobileContributionWorker.cancelAll). The other two flags name no work in the
 * tree and change nothing.
 */
class WorkScheduler private constructor(private val context: Context) {

    fun start(refreshPeriodicWork: Boolean, second: Boolean, third: Boolean) {
        if (refreshPeriodicWork) SendMobileContributionWorker.cancelAll(context)
    }

    companion object {
        fun getInstance(context: Context) = WorkScheduler(context.applicationContext)
    }
}
