/*
 * Builds the multi-select edit sheet from an EditContent. Five item builders each wrap a click
 * callback with an icon, a localized label and a fixed test tag. The sheet function keeps or drops
 * the optional items by the state's flags before handing the list to BottomSheet. Move and move to
 * trash are always kept, while send copy, make available offline and make online only depend on
 * their flags, and the list keeps the fixed order send copy, move, offline, online only, trash.
 */
package app.explorer.multiselect2

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.explorer.multiselect.MultiSelectStrings
import app.typography.Drawables
import bottomsheet.BottomSheet
import bottomsheet.BottomSheetItem

/**
 * Yields two to five items; e.g. with only isMakeOnlineOnlyEnabled set the list is move, make
 * online only, move to trash.
 */
@Composable
fun MultiSelectBottomSheet(
    bottomSheetState: BottomSheetContent.EditContent,
    onDismiss: () -> Unit,
    onMakeAvailableOfflineClicked: () -> Unit,
    onMakeOnlineOnlyClicked: () -> Unit,
    onMoveClicked: () -> Unit,
    onMoveToTrashClicked: () -> Unit,
    onSendCopyClicked: () -> Unit,
) {
    // Every item is built, then the disabled ones are dropped from the list.
    val bottomSheetItems = listOfNotNull(
        toSendCopy(onSendCopyClicked).takeIf { bottomSheetState.isSendCopyEnabled },
        toMove(onMoveClicked),
        toMakeAvailableOffline(onMakeAvailableOfflineClicked).takeIf { bottomSheetState.isMakeAvailableOfflineEnabled },
        toMakeOnlineOnly(onMakeOnlineOnlyClicked).takeIf { bottomSheetState.isMakeOnlineOnlyEnabled },
        toMoveToTrash(onMoveToTrashClicked),
    )
    // Dismissal goes straight to the caller's onDismiss, which HandleBottomSheetState turns into
    // clearing the state.
    BottomSheet(items = bottomSheetItems, onDismiss = onDismiss)
}

/**
 * Each builder is composable because stringResource reads the current resources, and each test tag
 * is a fixed string so UI tests can find the item.
 */
@Composable
fun toMakeAvailableOffline(onClick: () -> Unit): BottomSheetItem {
    return BottomSheetItem(
        onClick = onClick,
        iconRes = Drawables.iconMakeAvailableOffline,
        text = stringResource(MultiSelectStrings.makeAvailableOffline),
        testTag = "FILE_EXPLORER_MULTI_SELECT_BOTTOM_SHEET_MAKE_AVAILABLE_OFFLINE_TEST_TAG",
    )
}

@Composable
fun toMakeOnlineOnly(onClick: () -> Unit): BottomSheetItem {
    return BottomSheetItem(
        onClick = onClick,
        iconRes = Drawables.iconMakeOnlineOnly,
        text = stringResource(MultiSelectStrings.makeOnlineOnly),
        testTag = "FILE_EXPLORER_MULTI_SELECT_BOTTOM_SHEET_MAKE_ONLINE_ONLY_TEST_TAG",
    )
}

@Composable
fun toMove(onClick: () -> Unit): BottomSheetItem {
    return BottomSheetItem(
        onClick = onClick,
        iconRes = Drawables.iconMove,
        text = stringResource(MultiSelectStrings.move),
        testTag = "FILE_EXPLORER_MULTI_SELECT_BOTTOM_SHEET_MOVE_TEST_TAG",
    )
}

@Composable
fun toMoveToTrash(onClick: () -> Unit): BottomSheetItem {
    return BottomSheetItem(
        onClick = onClick,
        iconRes = Drawables.iconMoveToTrash,
        text = stringResource(MultiSelectStrings.moveToTrash),
        testTag = "FILE_EXPLORER_MULTI_SELECT_BOTTOM_SHEET_MOVE_TO_TRASH_TEST_TAG",
    )
}

/**
 * Listed first in the sheet, yet built on every composition even when send copy is disabled.
 */
@Composable
fun toSendCopy(onClick: () -> Unit): BottomSheetItem {
    return BottomSheetItem(
        onClick = onClick,
        iconRes = Drawables.iconSendCopy,
        text = stringResource(MultiSelectStrings.sendCopy),
        testTag = "FILE_EXPLORER_MULTI_SELECT_BOTTOM_SHEET_SEND_COPY_TEST_TAG",
    )
}
