package app.filesystem

import app.filesystem3.ViewModeSettings
import app.typography.LayoutMode

/** Maps the persisted view mode to the layout the explorer draws. */
object ViewModeMapper {
    fun toLayoutType(viewMode: ViewModeSettings.ViewMode): LayoutMode = when (viewMode) {
        ViewModeSettings.ViewMode.GRID -> LayoutMode.GridMode
        ViewModeSettings.ViewMode.LIST -> LayoutMode.ListMode
    }
}
