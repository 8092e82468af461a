package app.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import app.typography.AppTheme

/**
 * Creates common bottom sheet component. By default it allows to be dismissed and the value can be
 * changed to false to be prevented.
 *
 * @param allowDismiss A boolean that corresponds to preventing bottom sheet dismiss.
 * @param onDismissRequest Executes on dismiss request.
 * @param content Bottom sheet content marked as [ColumnScope].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
public fun ModalBottomSheet(
    allowDismiss: Boolean = true,
    onDismissRequest: () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit
) {
    // Inspection mode is true when the composable is rendered in a preview rather than on a
    // device.
    val isPreview = LocalInspectionMode.current

    // Create sheetState in a way that fits both real device and preview.
    val sheetState = if (isPreview) {
        // Built directly rather than remembered, so every recomposition gets a new state. It
        // starts at Expanded so the preview draws the sheet already open.
        val density = LocalDensity.current
        SheetState(
            skipPartiallyExpanded = false,
            initialValue = SheetValue.Expanded,
            positionalThreshold = { with(density) { 56.dp.toPx() } },
            velocityThreshold = { with(density) { 125.dp.toPx() } },
        )
    } else {
        // With no partial stop, the sheet is only Expanded or Hidden. confirmValueChange returns
        // allowDismiss for every target value, so when it is false, swipes cannot move the sheet
        // to Hidden.
        rememberModalBottomSheetState(
            skipPartiallyExpanded = true,
            confirmValueChange = { allowDismiss }
        )
    }

    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        containerColor = AppTheme.colors.sheetBackground,
        dragHandle = { BottomSheetDefaults.DragHandle() }
    ) {
        // The 56dp minimum keeps an empty sheet from collapsing to nothing. Children are spaced
        // 16dp apart.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 56.dp)
                .padding(
                    top = 8.dp,
                    bottom = 28.dp
                ),
            verticalArrangement = Arrangement
                .spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            content()
        }
    }
}
