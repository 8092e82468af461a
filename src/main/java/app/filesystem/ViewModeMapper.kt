package app.filesystem

import app.filesystem3.ViewModeSettings
import app.typography.LayoutMode

/**
 * Both mappings are exhaustive without else, so a new case fails to compile until mapped here.
 */
fun LayoutMode.toDisplayMode(): ViewModeSettings.ViewMode =
    when (this) {
        LayoutMode.GridMode -> ViewModeSettings.ViewMode.GRID
        LayoutMode.ListMode -> ViewModeSettings.ViewMode.LIST
    }

fun ViewModeSettings.ViewMode.toLayoutMode(): LayoutMode =
    when (this) {
        ViewModeSettings.ViewMode.LIST -> LayoutMode.ListMode
        ViewModeSettings.ViewMode.GRID -> LayoutMode.GridMode
    }
