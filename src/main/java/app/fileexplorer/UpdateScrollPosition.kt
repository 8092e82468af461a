/*
 * Restores the list's scroll position after the entry root changes, but waits until the list
 * itself updates so the restore runs against the new items. A remembered flag links two effects:
 * the root effect sets it, and the list effect clears it and restores the scroll.
 */
package app.fileexplorer

import androidx.compose.foundation.lazy.LazyListState
import app.filesystem3.EntryRoot
import app.scroll.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

@Composable
internal fun UpdateScrollPosition(
    list: List<Any>?,
    entryRoot: EntryRoot?,
    scrollState: ScrollState,
    state: LazyListState
) {
    // Set when the root changes; consumed by the next list update to restore the scroll position.
    var pendingScroll by remember { mutableStateOf(false) }
    // Keyed on entryRoot, so this effect also runs on first composition.
    LaunchedEffect(entryRoot) {
        pendingScroll = true
    }

    // A list change under the same root finds the flag false, so the current scroll is left alone.
    LaunchedEffect(list) {
        if (pendingScroll) {
            // The flag is cleared first so that later list updates under the same root do not
            // restore the scroll again.
            pendingScroll = false
            scrollState.restoreScroll(state)
        }
    }
}
