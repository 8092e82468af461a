package app.result

import app.error.RemoteError
import com.cyrelor.android.modules.tried.TriedFailureException

/**
 * The outcome of an operation that reports failure instead of throwing: the value it produced, or
 * what stopped it (a Throwable, a [RemoteError], or any other value the operation chose).
 */
sealed class OperationResult<out T> {

    data class Success<out T>(val value: T) : OperationResult<T>()

    data class Failure(val error: Any) : OperationResult<Nothing>()
}

fun <T> T.toSuccess(): OperationResult<T> = OperationResult.Success(this)

fun RemoteError.asFailure(): OperationResult<Nothing> = OperationResult.Failure(this)

/**
 * Maps the value of a success; a failure passes through unchanged.
 */
inline fun <T, R> OperationResult<T>.mapResult(transform: (T) -> R): OperationResult<R> =
    when (this) {
        is OperationResult.Success -> OperationResult.Success(transform(value))
        is OperationResult.Failure -> this
    }

/**
 * Runs the next operation on the value of a success; a failure passes through unchanged.
 */
inline fun <T, R> OperationResult<T>.flatMap(transform: (T) -> OperationResult<R>): OperationResult<R> =
    when (this) {
        is OperationResult.Success -> transform(value)
        is OperationResult.Failure -> this
    }

/**
 * The value of a success. A failure throws [TriedFailureException] carrying its error.
 */
fun <T> OperationResult<T>.unwrap(): T =
    when (this) {
        is OperationResult.Success -> value
        is OperationResult.Failure -> throw TriedFailureException(error)
    }

fun <T> OperationResult<T>.getValueOrNull(): T? =
    when (this) {
        is OperationResult.Success -> value
        is OperationResult.Failure -> null
    }
