/*
 * resolveConflicts suspends first, then returns a Flow of Int values that callers must still
 * collect.
 */
package app.work

import android.content.Context

import kotlinx.coroutines.flow.Flow

interface ConflictResolver {
    suspend fun resolveConflicts(context: Context): Flow<Int>
}
