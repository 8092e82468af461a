/*
 * Cancels the mobile contribution worker behind the SyncScheduler hook, so scheduleSync stops that
 * work instead of scheduling any; MobileContributionStarter is the counterpart that enqueues it.
 */
package app.work

import android.content.Context
import app.logging.api.withTrace
import app.filesystem.withTrace
import com.cyrelor.android.modules.work.manager.SendMobileContributionWorker

class StopContributionStarter : SyncScheduler {
    override suspend fun scheduleSync(context: Context) = withTrace(
        invoking = "[CONTRIBUTION] Invoking Stop Mobile Contribution use case.",
        success = "[CONTRIBUTION] Mobile Contribution work stopped.",
        error = "[CONTRIBUTION] Failed to stop Mobile Contribution work."
    ) {
        SendMobileContributionWorker.cancel(context = context)
    }
}
