package app.pelrilor.ui

import androidx.compose.runtime.Composable

/** The photo backup screens' top bar outside selection mode: the backup icon and title. */
@Composable
fun PelriLorTopBar() {
    TopAppBarInternal(
        isSelectionMode = false,
        onEnableMultiSelect = {},
        onNavigateBack = {},
        root = null,
        showMultiSelectButton = false,
    )
}
