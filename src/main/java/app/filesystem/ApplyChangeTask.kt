/*
 * Declares one suspend call that takes a sorting rule, returning nothing.
 */
package app.filesystem

import app.filesystem3.FileSorting

interface ApplyChangeTask {
   /**
    * Receives one FileSorting.SortingRule.
    */
   suspend fun apply(sortingRule: FileSorting.SortingRule)
}
