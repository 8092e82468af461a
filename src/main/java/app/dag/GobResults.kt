package app.dag

import app.result.OperationResult
import app.result.mapResult

/**
 * The two-argument form the decode lambdas call: maps a gob decode result's value with a suspend
 * mapper; a failure passes through unchanged.
 */
internal suspend fun <T, R> mapResult(result: OperationResult<T>, transform: suspend (T) -> R): OperationResult<R> =
    result.mapResult { transform(it) }
