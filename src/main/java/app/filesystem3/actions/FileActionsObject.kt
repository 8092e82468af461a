package app.filesystem3.actions

import androidx.compose.runtime.Composable

/**
 * The name the item action badges call the two icon buttons of FileActions.kt by.
 */
object FileActions {
    @Composable
    fun cancelAction(onClick: () -> Unit) = app.filesystem3.actions.cancelAction(onClick)

    @Composable
    fun menuAction(onClick: () -> Unit) = app.filesystem3.actions.menuAction(onClick)
}
