/*
 * Implements the cache-clearing hook by enqueueing the mobile contribution worker, so a caller
 * going through CacheClearer starts that background work.
 */
package app.work

import android.content.Context
import app.logging.api.withTrace
import app.filesystem.withTrace
import com.cyrelor.android.modules.work.manager.SendMobileContributionWorker

class MobileContributionStarter : CacheClearer {
    override suspend fun clearCache(context: Context) = withTrace(
        invoking = "[CONTRIBUTION] Invoking Start mobile contribution use case.",
        success = "[CONTRIBUTION] Mobile contribution work started.",
        error = "[CONTRIBUTION] Failed to start mobile contribution work."
    ) {
        // Only schedules the worker; nothing is cleared here.
        SendMobileContributionWorker.enqueue(context = context)
    }
}
