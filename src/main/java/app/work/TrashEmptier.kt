package app.work

import android.content.Context

interface TrashEmptier {
    /**
     * The call can suspend, and the caller then receives the outcome later.
     */
    suspend fun emptyTrash(context: Context)
}
