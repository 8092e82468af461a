/*
 * Functional contract for a suspending action that needs only a context.
 */
package app.work

import android.content.Context

internal fun interface QuotaChecker {
    suspend fun checkQuota(
        context: Context,
    )
}
