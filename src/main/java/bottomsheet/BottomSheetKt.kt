/*
 * Shows a full-height modal bottom sheet with an optional header and a column of tappable
 * icon-and-text rows. BottomSheet lays out the header, a divider block and the rows. Each row
 * comes from BottomSheetItem, which reads the tag, icon, text, highlight flag and click action of
 * one item. The same onDismiss callback goes to the sheet's own dismiss request and to every row,
 * so a row tap reports dismissal before the item's action runs.
 */
package bottomsheet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.intent.SemanticsHelper.testTag as semanticsTag
import app.typography.AppTheme
import app.ui.composables.DividerComposable

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheet(
    header: (@Composable ColumnScope.() -> Unit)? = null,
    items: List<BottomSheetItem> = emptyList(),
    onDismiss: () -> Unit = {}
) {
    // Skipping the partial state makes the sheet open straight to fully expanded, with no
    // half-height stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    ModalBottomSheet(
        onDismissRequest = { onDismiss() },
        modifier = Modifier.testTag("BOTTOM_SHEET_TEST_TAG"),
        sheetState = sheetState,
        containerColor = AppTheme.colors.sheetBackground,
        content = {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The 17dp spacer, divider and 17dp spacer appear only when a header is given, so
                // a header-less sheet starts directly with the rows.
                header?.let {
                    it()
                    Spacer(modifier = Modifier.height(17.dp))
                    DividerComposable(modifier = Modifier.padding(horizontal = 16.dp))
                    Spacer(modifier = Modifier.height(17.dp))
                }
                // Rows render in list order; with an empty list and no header the sheet holds only
                // the 16dp bottom spacer.
                items.forEach { item ->
                    BottomSheetItem(item, onDismiss)
                }
                Spacer(modifier = Modifier.height(16.dp))
            }
        },
    )
}

@Composable
fun BottomSheetItem(
    item: BottomSheetItem,
    onDismiss: () -> Unit = {}
) {
    // The tag goes through the imported semanticsTag alias, not Compose's testTag, and the
    // clickable area spans the full width with at least 56dp height.
    Row(
        modifier = Modifier
            .semanticsTag(item.tag)
            .fillMaxWidth()
            .defaultMinSize(minHeight = 56.dp)
            .clickable(
                onClick = {
                    // Dismiss the sheet first, then run the item's action
                    onDismiss()
                    item.onClick()
                }
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(28.dp))
        // The icon has no content description, so accessibility services read only the row's text.
        Icon(
            imageVector = ImageVector.vectorResource(id = item.iconRes),
            contentDescription = null,
            modifier = Modifier.padding(end = 20.dp),
            tint = if (item.isHighlighted) {
                // When highlighted, the icon and text share one colour; otherwise each takes its
                // own default.
                AppTheme.colors.highlighted
            } else {
                AppTheme.colors.iconDefault
            }
        )
        Text(
            text = item.text,
            color = if (item.isHighlighted) {
                AppTheme.colors.highlighted
            } else {
                AppTheme.colors.textDefault
            },
            style = AppTheme.typography.itemText
        )
        // This matches the 28dp leading spacer to keep side insets symmetric.
        Spacer(modifier = Modifier.width(28.dp))
    }
}
