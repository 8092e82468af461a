/*
 * Suspending work over items: one item answers a Long, a list answers a List<Long>.
 */
package app.dao

abstract class BaseWorkOperation<T> {
    abstract suspend fun performWork(item: T): Long

    abstract suspend fun performBatch(values: List<T>): List<Long>
}
