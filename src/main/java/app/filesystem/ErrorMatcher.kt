/*
 * Declares a suspending check that answers whether a possibly null throwable matches, as
 * StorageFullPredicate implements it.
 */
package app.filesystem

interface ErrorMatcher {
   suspend fun matches(throwable: Throwable?): Boolean
}
