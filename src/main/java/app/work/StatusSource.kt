/*
 * Declares a one-shot status query whose answer is one of two singletons, idle or active.
 */
package app.work

import android.content.Context

interface StatusSource {

    suspend fun getStatus(
        context: Context,
    ): StatusBase

    sealed class StatusBase {

        object StatusIdle : StatusBase()

        object StatusActive : StatusBase()
    }
}
