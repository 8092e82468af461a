package app.account2

import app.filesystem3.SyncOutcome

/**
 * Single suspending sync call with no arguments.
 */
interface RemoteStarter {

    suspend fun syncEnvironment(): SyncOutcome
}
