/*
 * Declares clearCache, one suspending call that needs an Android Context and returns nothing.
 */
package app.work

import android.content.Context

interface CacheClearer {
    suspend fun clearCache(context: Context)
}
