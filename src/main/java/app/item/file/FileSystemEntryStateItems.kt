package app.item.file

import android.content.Context
import app.action.Action
import app.fileexplorer.FileItem
import app.fileexplorer.createFileItems
import app.filesystem3.FileSystemEntryState
import com.cyrelor.android.hivedisk.R

/**
 * The multi-select row of an entry: the explorer's row for it (same visual and status line) with
 * a checkbox bound to [selected] instead of its action. A tap toggles the selection
 * ([onCheckedChange]); a long press leaves multi-select. Entries with running work cannot be
 * selected: they get no checkbox and a tap shows why. [searchQuery] is the explorer's filter, which
 * the list is already reduced by. Null when the explorer lists no row for the entry.
 */
fun FileSystemEntryState.toFileItem(
    context: Context,
    selected: Boolean,
    searchQuery: String,
    onCheckedChange: () -> Unit,
    onDisableMultiSelect: () -> Unit,
    onSnackbarMessage: (String) -> Unit,
): FileItem? {
    val row = createFileItems(listOf(state), null, { }, { }, { }, { }, { }, { }, { }, { }, { }).singleOrNull() ?: return null
    return when (this) {
        is FileSystemEntryState.Folder.Busy, is FileSystemEntryState.File.Busy -> row.copy(
            action = null,
            onClick = { onSnackbarMessage(context.getString(R.string.multi_select_item_unavailable)) },
            onLongClick = onDisableMultiSelect,
        )
        else -> row.copy(
            action = null,
            onClick = onCheckedChange,
            onLongClick = onDisableMultiSelect,
            check = Action.Check(onCheckedChange, selected),
        )
    }
}
