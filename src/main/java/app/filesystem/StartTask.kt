/*
 * Declares one suspending start call whose outcome is wrapped in OperationResult.
 */
package app.filesystem

import app.result.OperationResult

interface StartTask {
   /**
    * Takes no arguments.
    */
   suspend fun start(): OperationResult<Unit>
}
