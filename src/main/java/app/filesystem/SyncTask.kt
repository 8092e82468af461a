package app.filesystem

import app.filesystem3.SyncOutcome

interface SyncTask {
   /**
    * Takes no arguments.
    */
   suspend fun sync(): SyncOutcome
}
