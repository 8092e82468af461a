/*
 * Builds the action bottom sheets for directories and files from a set of BottomSheetItem
 * factories. Each sheet passes its entry, an item list and the dismiss callback to
 * FileSystemEntryBottomSheet. listOfNotNull drops every item whose factory returns null, so the
 * entry's download state decides which conditional items appear. The factories are composables
 * because they read string resources, and openWithItem also captures the current Context so its
 * click can launch the file.
 */
package app.pelrilor.bottomsheet

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.filesystem3.DownloadState
import app.filesystem3.DownloadState.QueuedState
import app.filesystem3.DownloadState.ThumbnailedState
import app.filesystem3.DownloadState.ThumbnailedState.ThumbnailQueueState
import app.intent.openFile
import app.typography.Drawables
import app.typography.Strings
import bottomsheet.BottomSheetItem
import bottomsheet.FileSystemEntryBottomSheet
import pelrilor.StringIds

/**
 * Bottom sheet with the open with, rename, move and move to trash items of a directory.
 */
@Composable
fun directoryBottomSheet(
    fileSystemEntry: QueuedState,
    onDismiss: () -> Unit,
    onMove: () -> Unit,
    onMoveToTrash: () -> Unit,
    onRename: () -> Unit
) {
    // Items are listed in this order; only openWithItem can return null, so rename, move and move
    // to trash are always included.
    FileSystemEntryBottomSheet(
        fileSystemEntry,
        listOfNotNull(
            openWithItem(fileSystemEntry),
            renameItem(onClick = onRename),
            moveItem(onMove),
            moveToTrashItem(onClick = onMoveToTrash)
        ),
        onDismiss
    )
}

/**
 * Bottom sheet with the open with, offline availability, rename, move, send copy and
 * move to trash items of a file.
 */
@Composable
fun fileBottomSheet(
    fileSystemEntry: ThumbnailedState,
    onDismiss: () -> Unit,
    onMakeFileAvailableOffline: () -> Unit,
    onMakeFileOnlineOnly: () -> Unit,
    onMove: () -> Unit,
    onMoveToTrash: () -> Unit,
    onRename: () -> Unit,
    onSendCopy: () -> Unit
) {
    // The conditional items follow the state: a ThumbnailSuccessState yields open with and make
    // online only, while a NotDownloadedThumbnailState yields make available offline.
    FileSystemEntryBottomSheet(
        fileSystemEntry,
        listOfNotNull(
            openWithItem(fileSystemEntry),
            makeAvailableOfflineItem(fileSystemEntry, onMakeFileAvailableOffline),
            makeOnlineOnlyItem(fileSystemEntry, onMakeFileOnlineOnly),
            renameItem(onClick = onRename),
            moveItem(onMove),
            sendCopyItem(onClick = onSendCopy),
            moveToTrashItem(onClick = onMoveToTrash)
        ),
        onDismiss
    )
}

/**
 * Returns null for any state other than ThumbnailSuccessState so listOfNotNull omits it;
 * with(LocalContext.current) makes the composition's Context the receiver that the click lambda
 * captures for openFileWith.
 */
@Composable
fun openWithItem(
    fileSystemEntry: DownloadState
): BottomSheetItem? = with(LocalContext.current) {
    if (fileSystemEntry is ThumbnailQueueState.ThumbnailSuccessState)
        BottomSheetItem(
            onClick = { openFileWith(fileSystemEntry) },
            icon = Drawables.OPEN_WITH,
            text = stringResource(StringIds.openWith)
        )
    else null
}

/**
 * Expects a ThumbnailSuccessState; any other state makes the cast throw ClassCastException, which
 * openWithItem avoids by only offering the item for that state.
 */
fun Context.openFileWith(fileSystemEntry: DownloadState) {
    // After this cast the parameter is smart-cast, giving access to fileEntry below.
    fileSystemEntry as ThumbnailQueueState.ThumbnailSuccessState

    // A null MIME type is passed on as an empty string.
    openFile(
        absolutePath = fileSystemEntry.fileEntry.absolutePath,
        mimeType = fileSystemEntry.fileEntry.mimeType.orEmpty()
    )
}

/**
 * Rename, move, send copy and move to trash are unconditional items; their test tags let UI tests
 * locate each row.
 */
@Composable
fun renameItem(onClick: () -> Unit) = BottomSheetItem(
    onClick = onClick,
    icon = Drawables.RENAME,
    text = stringResource(StringIds.rename),
    testTag = "FILE_SYSTEM_ENTRY_BOTTOM_SHEET_RENAME_TEST_TAG"
)

@Composable
fun moveItem(onClick: () -> Unit) = BottomSheetItem(
    onClick = onClick,
    icon = Drawables.MOVE,
    text = stringResource(Strings.MOVE),
    testTag = "FILE_SYSTEM_ENTRY_BOTTOM_SHEET_MOVE_TEST_TAG"
)

@Composable
fun sendCopyItem(onClick: () -> Unit) = BottomSheetItem(
    onClick = onClick,
    icon = Drawables.COPY,
    text = stringResource(Strings.SEND_COPY),
    testTag = "FILE_SYSTEM_ENTRY_BOTTOM_SHEET_SEND_COPY_TEST_TAG"
)

/**
 * Returns the pin item only for these three states and null for any other, so listOfNotNull leaves
 * it out of the sheet.
 */
@Composable
fun makeAvailableOfflineItem(
    fileSystemEntry: ThumbnailedState,
    onClick: () -> Unit,
) = if (fileSystemEntry is ThumbnailedState.NotDownloadedThumbnailState
    || fileSystemEntry is ThumbnailedState.NotInflatedThumbnailState
    || fileSystemEntry is ThumbnailedState.ThumbnailQueueState.ThumbnailDisseminationState
)
    BottomSheetItem(
        onClick = onClick,
        icon = Drawables.PIN,
        text = stringResource(StringIds.makeAvailableOffline),
        testTag = "FILE_SYSTEM_ENTRY_BOTTOM_SHEET_MAKE_AVAILABLE_OFFLINE_TEST_TAG",
    )
else
    null

/**
 * Shown only for ThumbnailSuccessState, the same check that enables open with, so for a file sheet
 * the two items appear together.
 */
@Composable
fun makeOnlineOnlyItem(
    fileSystemEntry: ThumbnailedState,
    onClick: () -> Unit,
) = if (fileSystemEntry is ThumbnailQueueState.ThumbnailSuccessState)
    BottomSheetItem(
        onClick = onClick,
        icon = Drawables.DELETE,
        text = stringResource(StringIds.makeOnlineOnly),
        testTag = "FILE_SYSTEM_ENTRY_BOTTOM_SHEET_MAKE_ONLINE_ONLY_TEST_TAG",
    )
else
    null

/**
 * Listed last in both sheets, after every other item.
 */
@Composable
fun moveToTrashItem(onClick: () -> Unit) = BottomSheetItem(
    onClick = onClick,
    icon = Drawables.MOVE_TO_TRASH,
    text = stringResource(StringIds.moveToTrash),
    testTag = "FILE_SYSTEM_ENTRY_BOTTOM_SHEET_MOVE_TO_TRASH_TEST_TAG"
)
