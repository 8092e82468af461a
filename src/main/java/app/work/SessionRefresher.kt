/*
 * refreshSession suspends, then returns a Flow in which each emission is a set of UUIDs.
 */
package app.work

import android.content.Context

import java.util.UUID

import kotlinx.coroutines.flow.Flow

interface SessionRefresher {
    suspend fun refreshSession(context: Context): Flow<Set<UUID>>
}
