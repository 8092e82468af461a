/*
 * Adds to BaseWorkOperation a suspending call over a list that returns nothing.
 */
package app.dao

abstract class ListWorkOperation<T> : BaseWorkOperation<T>() {
    abstract suspend fun processGroups(values: List<T>)
}
