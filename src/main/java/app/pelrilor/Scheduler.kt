package app.pelrilor

import android.content.Context
import app.filesystem3.Item
import app.filesystem3.PelriLorEntry

/**
 * Schedules the device's photos for backup, handing each prepared upload entry to [schedule]'s
 * callback.
 */
interface Scheduler {
    suspend fun schedule(
        context: Context,
        onScheduled: (PelriLorEntry, Item.FileItem.SizedFileItem.LocalSizedFileItem) -> Unit,
    ): Result<Unit>
}
