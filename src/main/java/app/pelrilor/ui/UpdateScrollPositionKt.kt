/*
 * Restores a saved list scroll position once after the root changes. The root-keyed effect sets a
 * pending flag, and the items-keyed effect clears it and calls restoreScroll the first time a
 * non-empty list arrives.
 */
package app.pelrilor.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import app.filesystem3.EntryRoot
import photo.scroll.ScrollState

@Composable
internal fun UpdateScrollPosition(items: List<Any>?, root: EntryRoot?, scrollState: ScrollState, state: LazyListState) {
   // The flag is kept in remembered state so both effects read and write the same value.
   var isFirstComposition by remember { mutableStateOf(false) }
   LaunchedEffect(root) {
      isFirstComposition = true
   }
   // After the root changes, restore the scroll position once when the next items arrive.
   LaunchedEffect(items) {
      // Null or empty items leave the flag set, so the restore waits for the next list.
      if (isFirstComposition && !items.isNullOrEmpty()) {
         isFirstComposition = false
         scrollState.restoreScroll(state)
      }
   }
}
