/*
 * One suspend call with no input answering an OperationResult of Unit.
 */
package app.filesystem

import app.result.OperationResult

interface ReloadTask {
   /**
    * Takes no arguments.
    */
   suspend fun reload(): OperationResult<Unit>
}
