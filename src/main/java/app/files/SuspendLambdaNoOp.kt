/*
 * A suspend function that does nothing and always returns EmptyResult.
 */
package app.files

import app.result.EmptyResult

class SuspendLambdaNoOp : suspend () -> EmptyResult {
  public override suspend operator fun invoke(): EmptyResult {
    return EmptyResult
  }
}
