/*
 * Holds the flags, count and parent that the multi-select top app bar renders from.
 */
package app.pelrilor.multiselect

import app.filesystem3.EntryRoot

data class TopAppBarMultiSelectUiState(
   val isNested: Boolean,
   val isSelectAllChecked: Boolean,
   val isThreeDotsMenuEnabled: Boolean,
   val numberOfSelectedItems: Int,
   val parent: EntryRoot?
)
