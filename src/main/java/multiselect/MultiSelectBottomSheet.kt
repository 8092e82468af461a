/*
 * Builds the edit action sheet from an EditContent. Five item factories each wrap one callback in
 * a BottomSheetItem with its icon, label and test tag. Items whose flag is off become null through
 * takeIf, and listOfNotNull drops them before the list reaches BottomSheet in the order written.
 */
package multiselect

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import bottomsheet.BottomSheet
import bottomsheet.BottomSheetItem
import app.typography.Drawables
import pelrilor.MultiSelectStrings

/**
 * Example: with only isSendCopyEnabled true, the list holds send copy, move and move to trash,
 * since move and trash never depend on a flag.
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
    // Every item is built on each composition; disabled ones are then left out.
    val bottomSheetItems = listOfNotNull(
        toSendCopy(
            onClick = onSendCopyClicked,
        ).takeIf { bottomSheetState.isSendCopyEnabled },
        toMove(
            onClick = onMoveClicked,
        ),
        toMakeAvailableOffline(
            onClick = onMakeAvailableOfflineClicked,
        ).takeIf { bottomSheetState.isMakeAvailableOfflineEnabled },
        toMakeOnlineOnly(
            onClick = onMakeOnlineOnlyClicked,
        ).takeIf { bottomSheetState.isMakeOnlineOnlyEnabled },
        toMoveToTrash(
            onClick = onMoveToTrashClicked,
        )
    )

    // onDismiss is passed through unchanged; this sheet does not clear the content state itself.
    BottomSheet(
        items = bottomSheetItems,
        onDismiss = onDismiss
    )
}

/**
 * Each factory calls stringResource, so it must run inside a composable; each item also carries a
 * distinct test tag string.
 */
@Composable
fun toMakeAvailableOffline(
    onClick: () -> Unit,
): BottomSheetItem = BottomSheetItem(
    onClick = onClick,
    iconRes = Drawables.keepOffline,
    text = stringResource(MultiSelectStrings.makeAvailableOffline),
    testTag = "PHOTO_BACKUP_MULTI_SELECT_BOTTOM_SHEET_MAKE_AVAILABLE_OFFLINE_TEST_TAG"
)

@Composable
fun toMakeOnlineOnly(
    onClick: () -> Unit,
): BottomSheetItem = BottomSheetItem(
    onClick = onClick,
    iconRes = Drawables.cloudDone,
    text = stringResource(MultiSelectStrings.makeOnlineOnly),
    testTag = "PHOTO_BACKUP_MULTI_SELECT_BOTTOM_SHEET_MAKE_ONLINE_ONLY_TEST_TAG"
)

@Composable
fun toMove(
    onClick: () -> Unit,
): BottomSheetItem = BottomSheetItem(
    onClick = onClick,
    iconRes = Drawables.moveToFolder,
    text = stringResource(MultiSelectStrings.move),
    testTag = "PHOTO_BACKUP_MULTI_SELECT_BOTTOM_SHEET_MOVE_TEST_TAG"
)

/**
 * This item is always included and is last in the list.
 */
@Composable
fun toMoveToTrash(
    onClick: () -> Unit,
): BottomSheetItem = BottomSheetItem(
    onClick = onClick,
    iconRes = Drawables.delete,
    text = stringResource(MultiSelectStrings.moveToTrash),
    testTag = "PHOTO_BACKUP_MULTI_SELECT_BOTTOM_SHEET_MOVE_TO_TRASH_TEST_TAG"
)

/**
 * This item is first in the sheet when isSendCopyEnabled is true.
 */
@Composable
fun toSendCopy(
    onClick: () -> Unit,
): BottomSheetItem = BottomSheetItem(
    onClick = onClick,
    iconRes = Drawables.addFile,
    text = stringResource(MultiSelectStrings.sendCopy),
    testTag = "PHOTO_BACKUP_MULTI_SELECT_BOTTOM_SHEET_SEND_COPY_TEST_TAG"
)
