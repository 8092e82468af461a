/*
 * Builds list state from an entity list, a sorting rule and an optional query by delegating to
 * ListStateBuilder.
 */
package app.files

import app.listing.ListStateBuilder

class ListStateMapper {
    suspend fun collectState(list: List<TypedFileSystemEntity>, sorting: FileSortingRule, query: String?) =
        ListStateBuilder.build(list, sorting, query)
}
