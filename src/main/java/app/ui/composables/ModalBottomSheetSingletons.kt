/*
 * Holds composable lambdas as fields of an object, so each lambda is created once and the same
 * instance is handed out on every read. sheetPreviewContent renders SheetBodyPreview, which passes
 * sheetBodyContent to ModalBottomSheet. The result is a sheet whose body is the themed title and
 * description text. dragHandleContent draws the Material drag handle in the theme's drag-handle
 * color.
 */
package app.ui.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import app.typography.AppTheme

object ModalBottomSheetSingletons {

    val dragHandleContent = @Composable {
        DragHandlePreview()
    }

    val sheetBodyContent: @Composable ColumnScope.() -> Unit = {
        SheetTitleAndDescription()
    }

    val sheetPreviewContent = @Composable {
        SheetBodyPreview()
    }

    /**
     * The opt-in is required because BottomSheetDefaults.DragHandle is marked as experimental
     * Material3 API.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun DragHandlePreview() {
        BottomSheetDefaults.DragHandle(
            color = AppTheme.colors.dragHandle,
        )
    }

    @Composable
    private fun SheetBodyPreview() {
        // Passing the shared sheetBodyContent means the title and description text are drawn with
        // the sheet's ColumnScope as receiver.
        ModalBottomSheet(content = sheetBodyContent)
    }

    @Composable
    private fun ColumnScope.SheetTitleAndDescription() {
        val colors = AppTheme.colors
        val typography = AppTheme.typography
        Text(
            text = "Modal Bottom Sheet Title",
            color = colors.textPrimary,
            textAlign = TextAlign.Center,
            style = typography.title,
        )
        Text(
            text = "Modal bottom sheet description",
            color = colors.textPrimary,
            textAlign = TextAlign.Center,
            style = typography.body,
        )
    }
}
