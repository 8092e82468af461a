package app.dao

import kotlinx.coroutines.flow.Flow

/**
 * Combines a flow with an explicit load on top of WorkRunner.
 */
abstract class FlowStartableWork<T> : WorkRunner<T> {
    abstract fun observeSettings(): Flow<T?>

    abstract suspend fun loadSettings(): T?
}
