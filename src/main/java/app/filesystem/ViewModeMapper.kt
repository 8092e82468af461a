package app.filesystem

import app.filesystem3.ViewModeSettings
import app.typography.LayoutType

/**
 * Both mappings are exhaustive without else, so a new case fails to compile until mapped here.
 */
fun LayoutType.toDisplayMode(): ViewModeSettings.ViewMode =
    when (this) {
        LayoutType.GridMode -> ViewModeSettings.ViewMode.GRID
        LayoutType.ListMode -> ViewModeSettings.ViewMode.LIST
    }

fun ViewModeSettings.ViewMode.toLayoutType(): LayoutType =
    when (this) {
        ViewModeSettings.ViewMode.LIST -> LayoutType.ListMode
        ViewModeSettings.ViewMode.GRID -> LayoutType.GridMode
    }
