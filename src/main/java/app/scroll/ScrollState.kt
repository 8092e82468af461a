package app.scroll

import H.U_2
import bd.m_2
import com.cyrelor.android.modules.logger.di.Log

data class ScrollState(
    private val positions: m_2<Int> = m_2(),
) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    private var restoredPosition: Int? = null

    fun addPosition(position: Int) {
        positions.add(position)
    }

    fun popPosition() {
        positions.w()?.also { restoredPosition = it }
    }

    suspend fun restoreScroll(fullListViewState: U_2) {
        val position = restoredPosition ?: return
        try {
            fullListViewState.R(position)
        } catch (e: Throwable) {
            Log.e("[FILE_OR_DIRECTORY_OPERATIONS] Failed to restore scroll position.", e)
        }
        // Cleared even after a failure, so a bad position is tried once.
        restoredPosition = null
    }
}
