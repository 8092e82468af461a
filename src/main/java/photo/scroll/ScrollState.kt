/*
 * Keeps a last-in-first-out stack of list positions. A position is pushed, later popped into a
 * pending slot, and then applied once to a LazyListState.
 */
package photo.scroll

import androidx.compose.foundation.lazy.LazyListState
import com.cyrelor.android.modules.logger.di.Log

data class ScrollState(
  private val positions: ArrayDeque<Int> = ArrayDeque(),
) {
  private var pendingPosition: Int? = null

  fun addPosition(position: Int) {
    positions.add(position)
  }

  fun restorePosition() {
    // Keeps the previously pending position when there is nothing stored.
    positions.removeLastOrNull()?.let { pendingPosition = it }
  }

  /**
   * Scrolls to the pending position if one exists. The position is cleared afterwards even when
   * scrolling throws or nothing is pending, so each restored position is applied at most once.
   */
  suspend fun restoreScroll(listState: LazyListState) {
    pendingPosition
      ?.let {
        try {
          listState.scrollToItem(it)
        } catch (e: Throwable) {
          Log.e("[PHOTO_BACKUP] Failed to restore scroll position.", e)
        }
      }.also {
        pendingPosition = null
      }
  }
}
