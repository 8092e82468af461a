/*
 * Two display modes, list and grid, whose toString yields short labels.
 */
package app.typography

sealed class LayoutMode {
    data object ListMode : LayoutMode() {
        override fun toString() = "List"
    }

    data object GridMode : LayoutMode() {
        override fun toString() = "Grid"
    }
}
