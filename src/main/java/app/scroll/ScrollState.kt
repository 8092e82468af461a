/*
 * Keeps a stack of saved list positions. Popping arms one of them, and restoreScroll scrolls a
 * LazyListState to it a single time. Callers push with addPosition and pop before restoring.
 */
package app.scroll

import androidx.compose.foundation.lazy.LazyListState
import com.cyrelor.android.modules.logger.di.Log

data class ScrollState(
    private val positions: ArrayDeque<Int> = ArrayDeque(),
) {
    private var restoredPosition: Int? = null

    fun addPosition(position: Int) {
        positions.add(position)
    }

    fun popPosition() {
        // On an empty stack, any position already armed stays as it is.
        positions.removeLastOrNull()?.also { restoredPosition = it }
    }

    /** Restores the last saved position (the one just added when leaving multi-select). */
    fun requestScrollRestoration() = popPosition()

    suspend fun restoreScroll(fullListViewState: LazyListState) {
        val position = restoredPosition ?: return
        try {
            fullListViewState.scrollToItem(position)
        } catch (e: Throwable) {
            Log.e("[FILE_OR_DIRECTORY_OPERATIONS] Failed to restore scroll position.", e)
        }
        // The position is cleared even after a failed scroll, so that scroll is never retried.
        restoredPosition = null
    }
}
