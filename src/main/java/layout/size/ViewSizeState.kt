package layout.size

import android.view.View

/**
 * [ViewState] holding a view and a flag.
 *
 * @param view The view
 * @param enabled The flag
 * @see ViewState
 */
internal class ViewSizeState internal constructor(
    override val view: View,
    override val enabled: Boolean
) : ViewState {

    /**
     * Equal only when both view and enabled match; hashCode combines the same two fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ViewSizeState && view == other.view && enabled == other.enabled
    }

    override fun hashCode(): Int {
        var result = view.hashCode()
        result = 31 * result + enabled.hashCode()
        return result
    }
}
