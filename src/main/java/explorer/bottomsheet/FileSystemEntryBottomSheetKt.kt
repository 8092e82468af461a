/*
 * Builds the action menus for a directory or file entry and hands each menu, with the entry, to
 * FileSystemEntryBottomSheet as a list of BottomSheetItem. Each item builder is composable because
 * it resolves its title with stringResource. Builders whose action does not fit the entry's
 * download state return null, and listOfNotNull drops those, so each sheet shows only the actions
 * valid for that state. Only the open-with item does its own work, launching the file in another
 * app through IntentLauncher; every other item just forwards a caller-supplied callback.
 */
package explorer.bottomsheet

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.files.FileActionStrings
import app.filesystem3.DownloadState
import app.filesystem3.DownloadState.QueuedState
import app.filesystem3.DownloadState.ThumbnailedState
import app.filesystem3.DownloadState.ThumbnailedState.NotDownloadedThumbnailState
import app.filesystem3.DownloadState.ThumbnailedState.NotInflatedThumbnailState
import app.filesystem3.DownloadState.ThumbnailedState.ThumbnailQueueState.ThumbnailDisseminationState
import app.filesystem3.DownloadState.ThumbnailedState.ThumbnailQueueState.ThumbnailSuccessState
import app.intent.IntentLauncher
import app.typography.Drawables
import app.typography.Strings
import bottomsheet.BottomSheetItem
import bottomsheet.FileSystemEntryBottomSheet

/**
 * Rename, move and trash are always listed; open-with appears only when the QueuedState is at
 * runtime a ThumbnailSuccessState.
 */
@Composable
fun DirectoryBottomSheet(
    fileSystemEntry: QueuedState,
    onDismiss: () -> Unit,
    onMove: () -> Unit,
    onMoveToTrash: () -> Unit,
    onRename: () -> Unit
) {
    // The order of this list is the order the items are handed to the sheet.
    FileSystemEntryBottomSheet(
        entry = fileSystemEntry,
        items = listOfNotNull(
            toOpenWithBottomSheetItem(fileSystemEntry),
            toRenameBottomSheetItem(onRename),
            toMoveBottomSheetItem(onMove),
            toMoveToTrashBottomSheetItem(onMoveToTrash)
        ),
        onDismiss = onDismiss
    )
}

/**
 * Of seven candidate items, rename, move, send-copy and trash always appear; open-with and the two
 * availability items depend on the entry's state.
 */
@Composable
fun FileBottomSheet(
    fileSystemEntry: ThumbnailedState,
    onDismiss: () -> Unit,
    onMakeFileAvailableOffline: () -> Unit,
    onMakeFileOnlineOnly: () -> Unit,
    onMove: () -> Unit,
    onMoveToTrash: () -> Unit,
    onRename: () -> Unit,
    onSendCopy: () -> Unit
) {
    // For a ThumbnailSuccessState entry this yields open-with, online-only and the four fixed
    // items; for a NotDownloadedThumbnailState it yields offline plus the four fixed items.
    FileSystemEntryBottomSheet(
        entry = fileSystemEntry,
        items = listOfNotNull(
            toOpenWithBottomSheetItem(fileSystemEntry),
            toMakeFileAvailableOfflineBottomSheetItem(fileSystemEntry, onMakeFileAvailableOffline),
            toMakeFileOnlineOnlyBottomSheetItem(fileSystemEntry, onMakeFileOnlineOnly),
            toRenameBottomSheetItem(onRename),
            toMoveBottomSheetItem(onMove),
            toSendCopyBottomSheetItem(onSendCopy),
            toMoveToTrashBottomSheetItem(onMoveToTrash)
        ),
        onDismiss = onDismiss
    )
}

/**
 * Offered only for NotDownloadedThumbnailState, NotInflatedThumbnailState and
 * ThumbnailDisseminationState; every other ThumbnailedState gets null and no item.
 */
@Composable
fun toMakeFileAvailableOfflineBottomSheetItem(
    entry: ThumbnailedState,
    onMakeFileAvailableOffline: () -> Unit
): BottomSheetItem? =
    when (entry) {
        is NotDownloadedThumbnailState,
        is NotInflatedThumbnailState,
        is ThumbnailDisseminationState -> BottomSheetItem(
            action = onMakeFileAvailableOffline,
            iconRes = Drawables.offlineIcon,
            title = stringResource(FileActionStrings.makeAvailableOffline),
            tag = "FILE_SYSTEM_ENTRY_BOTTOM_SHEET_MAKE_AVAILABLE_OFFLINE_TEST_TAG"
        )
        else -> null
    }

/**
 * Offered only for ThumbnailSuccessState, the same state that enables open-with.
 */
@Composable
fun toMakeFileOnlineOnlyBottomSheetItem(
    entry: ThumbnailedState,
    onMakeFileOnlineOnly: () -> Unit
): BottomSheetItem? =
    when (entry) {
        is ThumbnailSuccessState -> BottomSheetItem(
            action = onMakeFileOnlineOnly,
            iconRes = Drawables.onlineOnlyIcon,
            title = stringResource(FileActionStrings.makeOnlineOnly),
            tag = "FILE_SYSTEM_ENTRY_BOTTOM_SHEET_MAKE_ONLINE_ONLY_TEST_TAG"
        )
        else -> null
    }

/**
 * Unconditional item; the tag string gives tests a fixed handle on it.
 */
@Composable
fun toMoveBottomSheetItem(onMove: () -> Unit): BottomSheetItem = BottomSheetItem(
    action = onMove,
    iconRes = Drawables.moveIcon,
    title = stringResource(Strings.move),
    tag = "FILE_SYSTEM_ENTRY_BOTTOM_SHEET_MOVE_TEST_TAG"
)

/**
 * Unconditional item, listed last in both sheets.
 */
@Composable
fun toMoveToTrashBottomSheetItem(onMoveToTrash: () -> Unit): BottomSheetItem = BottomSheetItem(
    action = onMoveToTrash,
    iconRes = Drawables.trashIcon,
    title = stringResource(FileActionStrings.moveToTrash),
    tag = "FILE_SYSTEM_ENTRY_BOTTOM_SHEET_MOVE_TO_TRASH_TEST_TAG"
)

/**
 * Unlike the other builders, this item sets no tag.
 */
@Composable
fun toOpenWithBottomSheetItem(entry: DownloadState): BottomSheetItem? {
    // Read during composition because the click lambda runs later, outside composition, and still
    // needs a Context for IntentLauncher.
    val context: Context = LocalContext.current
    // remember keyed on context and entry keeps one lambda instance across recompositions,
    // creating a new one only when either key changes.
    return when (entry) {
        is ThumbnailSuccessState -> BottomSheetItem(
            iconRes = Drawables.openWithIcon,
            title = stringResource(FileActionStrings.openWith),
            action = remember(context, entry) { { openFileWithExternalApp(context, entry) } }
        )
        else -> null
    }
}

/**
 * The cast cannot fail from this file: the only caller is the ThumbnailSuccessState branch of
 * toOpenWithBottomSheetItem. A null path is passed on as an empty string.
 */
private fun openFileWithExternalApp(context: Context, entry: DownloadState) =
    (entry as ThumbnailSuccessState)
        .let { it ->
            IntentLauncher.openFile(context, it.fileEntry.name, it.fileEntry.path ?: "")
        }

/**
 * Unconditional item.
 */
@Composable
fun toRenameBottomSheetItem(onRename: () -> Unit): BottomSheetItem = BottomSheetItem(
    action = onRename,
    iconRes = Drawables.renameIcon,
    title = stringResource(FileActionStrings.rename),
    tag = "FILE_SYSTEM_ENTRY_BOTTOM_SHEET_RENAME_TEST_TAG"
)

/**
 * Unconditional item, used only by FileBottomSheet.
 */
@Composable
fun toSendCopyBottomSheetItem(onSendCopy: () -> Unit): BottomSheetItem = BottomSheetItem(
    action = onSendCopy,
    iconRes = Drawables.sendCopyIcon,
    title = stringResource(Strings.sendCopy),
    tag = "FILE_SYSTEM_ENTRY_BOTTOM_SHEET_SEND_COPY_TEST_TAG"
)
