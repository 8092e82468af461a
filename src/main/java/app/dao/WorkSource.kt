/*
 * A WorkRunner adding a flow of nullable T and a suspending start that answers T?.
 */
package app.dao

import kotlinx.coroutines.flow.Flow

abstract class WorkSource<T> : WorkRunner<T> {
    abstract fun getStateFlow(): Flow<T?>

    abstract suspend fun startWork(): T?
}
