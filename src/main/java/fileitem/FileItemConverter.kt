/*
 * Turns each NodeState into an optional FileItemModel through the buildFileItem extension, then
 * draws that model with FileCell in a cell layout or FileRow in a row layout. For each state, the
 * builder picks the trailing action, the ItemState used as the title label, the visual and the
 * click handlers, and wires each one to a callback it receives. Height always comes from
 * itemHeight(). Pending and Running creating, moving, moving-to-trash and renaming states get a
 * generic visual, no tap handler and a long press calling onEnableMultiSelect(null).
 * NotDownloaded, Local, Completed and both Failed states pass their remote id instead. Callers
 * build the model first, then hand it with a PresentationMode to either composable.
 */
package fileitem

import action.ItemAction
import action.ItemActionButton

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.b
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import itemlayout.FileCellLayout
import itemlayout.FileRowLayout

import itemstate.DownloadStateLabel
import itemstate.ItemState

import node.NodeState

import presentation.PresentationMode
import presentation.itemHeight

import visual.ItemVisual
import visual.fileType
import visual.renderVisual

/**
 * Renders one FileItemModel in the cell arrangement by filling the three slots of FileCellLayout:
 * an optional trailing action button, a title label built from the model's downloadState, and the
 * visual drawn by renderVisual. It holds no state of its own, so recomposition with a new model
 * simply redraws every slot. The same presentationMode reaches both the label and the visual,
 * which keeps the title and icon styled alike. FileRow below does exactly the same wiring into a
 * different layout.
 */
@Composable
fun FileCell(
    fileItem: FileItemModel,
    presentationMode: PresentationMode,
) {
    // combinedClickable takes a non-null onClick, so a null model onClick becomes an empty lambda.
    // The item still reacts to taps, doing nothing, while its long press keeps working; every
    // model the builder returns sets onLongClick. For example, an Upload.Queued item ignores taps,
    // but a long press still calls onEnableMultiSelect(null). The action slot gets a lambda only
    // when the model has an action, so Creating and Renaming items pass null and show no button.
    // Download.InProgress items pass a Stop.Determinate button carrying the progress value.
    FileCellLayout(
        modifier = Modifier
            .b(0.dp, fileItem.height)
            .combinedClickable(
                onLongClick = fileItem.onLongClick,
                onClick = fileItem.onClick ?: { /* do nothing */ },
            ),
        action = fileItem.action?.let { action -> { ItemActionButton(action) } },
        content = {
            DownloadStateLabel(
                presentationMode,
                fileItem.downloadState,
                testTagForItemTitle(fileItem.downloadState),
            )
        },
        label = {
            renderVisual(presentationMode, fileItem.visual)
        },
    )
}

/**
 * Row counterpart of FileCell, taking the same model and PresentationMode and differing only in
 * passing its slots to FileRowLayout. The two composables duplicate their modifier and slot wiring
 * line for line. A change to click handling, to the action button or to the label's test tag has
 * to be made in both, or cells and rows will behave differently for the same item.
 */
@Composable
fun FileRow(
    fileItem: FileItemModel,
    presentationMode: PresentationMode,
) {
    // The modifier chain matches FileCell's: the model's height goes into the first modifier, and
    // the click pair follows. In Upload.Failed, a tap calls onRetryFailedFileUpload with the
    // file's remote id, and the More button calls onActionFileUploadFailure. In
    // Directory.NotDownloaded, a tap calls onOpenDirectory, and a long press passes the
    // directory's remote id to multi-select.
    FileRowLayout(
        modifier = Modifier
            .b(0.dp, fileItem.height)
            .combinedClickable(
                onLongClick = fileItem.onLongClick,
                onClick = fileItem.onClick ?: { /* do nothing */ },
            ),
        action = fileItem.action?.let { action -> { ItemActionButton(action) } },
        content = {
            DownloadStateLabel(
                presentationMode,
                fileItem.downloadState,
                testTagForItemTitle(fileItem.downloadState),
            )
        },
        label = {
            renderVisual(presentationMode, fileItem.visual)
        },
    )
}

/**
 * Chooses the test tag handed to DownloadStateLabel by matching the runtime subtype of the
 * ItemState. Only Directory.NotDownloaded and File.NotDownloaded produce a named tag. Every other
 * state, including File.Local and File.Download.Completed, falls through to the else branch and
 * yields an empty string. Because the check uses is, any subclass of those two NotDownloaded types
 * would get the same tag. Adding a tag for another state means adding a branch here; FileCell and
 * FileRow will both pick it up, since each one calls this function.
 */
private fun testTagForItemTitle(
    downloadState: ItemState,
) = when (downloadState) {
    is ItemState.Directory.NotDownloaded -> "PHOTO_BACKUP_SCREEN_ITEM_TITLE_DIRECTORY_NOT_DOWNLOADED_TEST_TAG"
    is ItemState.File.NotDownloaded -> "PHOTO_BACKUP_SCREEN_ITEM_TITLE_FILE_NOT_DOWNLOADED_TEST_TAG"
    else -> ""
}

// States mapped to null are not shown as items.
fun NodeState.buildFileItem(
    onActionDefaulted: () -> Unit,
    onActionFileUploadFailure: () -> Unit,
    onEnableMultiSelect: (String?) -> Unit,
    onOpenDirectory: () -> Unit,
    onOpenFile: (String) -> Unit,
    onRetryFailedFileUpload: (String) -> Unit,
    onStopFileDownloadClicked: () -> Unit,
    onStopFileUploadClicked: () -> Unit,
    onStopMoveClicked: () -> Unit,
    onStopMoveToTrashClicked: () -> Unit,
    presentationMode: PresentationMode,
): FileItemModel? = when (this) {
    is NodeState.Directory.Creating.Pending -> FileItemModel(
        action = null,
        downloadState = ItemState.Directory.Creating.Pending(name = node.name),
        height = itemHeight(),
        visual = ItemVisual.Generic,
        onClick = null,
        onLongClick = { onEnableMultiSelect(null) },
        nodeUid = node.remoteId,
    )

    is NodeState.Directory.Creating.Running -> FileItemModel(
        action = null,
        downloadState = ItemState.Directory.Creating.Running(name = node.name),
        height = itemHeight(),
        visual = ItemVisual.Generic,
        onClick = null,
        onLongClick = { onEnableMultiSelect(null) },
        nodeUid = node.remoteId,
    )

    is NodeState.Directory.Moving.Pending -> FileItemModel(
        action = ItemAction.Stop.Indeterminate(onAction = onStopMoveClicked),
        downloadState = ItemState.Directory.Moving.Pending(name = node.name),
        height = itemHeight(),
        visual = ItemVisual.Generic,
        onClick = null,
        onLongClick = { onEnableMultiSelect(null) },
        nodeUid = node.remoteId,
    )

    is NodeState.Directory.Moving.Running -> FileItemModel(
        action = ItemAction.Stop.Indeterminate(onAction = onStopMoveClicked),
        downloadState = ItemState.Directory.Moving.Running(name = node.name),
        height = itemHeight(),
        visual = ItemVisual.Generic,
        onClick = null,
        onLongClick = { onEnableMultiSelect(null) },
        nodeUid = node.remoteId,
    )

    is NodeState.Directory.MovingToTrash.Pending -> FileItemModel(
        action = ItemAction.Stop.Indeterminate(onAction = onStopMoveToTrashClicked),
        downloadState = ItemState.Directory.MovingToTrash.Pending(name = node.name),
        height = itemHeight(),
        visual = ItemVisual.Generic,
        onClick = null,
        onLongClick = { onEnableMultiSelect(null) },
        nodeUid = node.remoteId,
    )

    is NodeState.Directory.MovingToTrash.Running -> FileItemModel(
        action = ItemAction.Stop.Indeterminate(onAction = onStopMoveToTrashClicked),
        downloadState = ItemState.Directory.MovingToTrash.Running(name = node.name),
        height = itemHeight(),
        visual = ItemVisual.Generic,
        onClick = null,
        onLongClick = { onEnableMultiSelect(null) },
        nodeUid = node.remoteId,
    )

    is NodeState.Directory.NotDownloaded -> FileItemModel(
        action = ItemAction.More(onAction = onActionDefaulted),
        downloadState = ItemState.Directory.NotDownloaded(name = node.name),
        height = itemHeight(),
        visual = ItemVisual.Icon.Folder,
        onClick = onOpenDirectory,
        onLongClick = { onEnableMultiSelect(node.remoteId) },
        nodeUid = node.remoteId,
    )

    is NodeState.Directory.Deleting.Pending -> null
    is NodeState.Directory.Deleting.Running -> null

    is NodeState.Directory.Renaming.Pending -> FileItemModel(
        action = null,
        downloadState = ItemState.Directory.Renaming.Pending(name = node.name),
        height = itemHeight(),
        visual = ItemVisual.Generic,
        onClick = null,
        onLongClick = { onEnableMultiSelect(null) },
        nodeUid = node.remoteId,
    )

    is NodeState.Directory.Renaming.Running -> FileItemModel(
        action = null,
        downloadState = ItemState.Directory.Renaming.Running(name = node.name),
        height = itemHeight(),
        visual = ItemVisual.Generic,
        onClick = null,
        onLongClick = { onEnableMultiSelect(null) },
        nodeUid = node.remoteId,
    )
    is NodeState.Directory.Restoring.Pending -> null
    is NodeState.Directory.Restoring.Running -> null
    is NodeState.File.Download.Queued -> FileItemModel(
        action = ItemAction.Stop.Indeterminate(onAction = onStopFileDownloadClicked),
        downloadState = ItemState.File.Download.Queued(name = remoteFile.name, sizeInBytes = remoteFile.sizeInBytes),
        height = itemHeight(),
        visual = ItemVisual.File(
            typeResourceId = fileType(),
            thumbnailPath = thumbnail?.path,
        ),
        onClick = { onOpenFile(remoteFile.remoteId) },
        onLongClick = { onEnableMultiSelect(null) },
        nodeUid = remoteFile.remoteId,
    )

    is NodeState.File.Download.Completed -> FileItemModel(
        action = ItemAction.More(onAction = onActionDefaulted),
        downloadState = ItemState.File.Download.Completed(name = remoteFile.name, sizeInBytes = remoteFile.sizeInBytes),
        height = itemHeight(),
        visual = ItemVisual.File(
            typeResourceId = fileType(),
            thumbnailPath = thumbnail?.path,
        ),
        onClick = { onOpenFile(remoteFile.remoteId) },
        onLongClick = { onEnableMultiSelect(remoteFile.remoteId) },
        nodeUid = remoteFile.remoteId,
    )

    is NodeState.File.Download.InProgress -> FileItemModel(
        action = ItemAction.Stop.Determinate(
            onAction = onStopFileDownloadClicked,
            progress = progress,
        ),
        downloadState = ItemState.File.Download.InProgress(
            name = remoteFile.name,
            sizeInBytes = remoteFile.sizeInBytes,
            progressPercentage = progress,
        ),
        height = itemHeight(),
        visual = ItemVisual.File(
            typeResourceId = fileType(),
            thumbnailPath = thumbnail?.path,
        ),
        onClick = { onOpenFile(remoteFile.remoteId) },
        onLongClick = { onEnableMultiSelect(null) },
        nodeUid = remoteFile.remoteId,
    )

    is NodeState.File.Download.Failed -> FileItemModel(
        action = ItemAction.More(onAction = onActionDefaulted),
        downloadState = ItemState.File.Download.Failed(name = remoteFile.name, sizeInBytes = remoteFile.sizeInBytes),
        height = itemHeight(),
        visual = ItemVisual.File(
            typeResourceId = fileType(),
            thumbnailPath = thumbnail?.path,
        ),
        onClick = { onOpenFile(remoteFile.remoteId) },
        onLongClick = { onEnableMultiSelect(remoteFile.remoteId) },
        nodeUid = remoteFile.remoteId,
    )

    is NodeState.File.Moving.Pending -> FileItemModel(
        action = ItemAction.Stop.Indeterminate(onAction = onStopMoveClicked),
        downloadState = ItemState.File.Moving.Pending(name = node.name),
        height = itemHeight(),
        visual = ItemVisual.Generic,
        onClick = null,
        onLongClick = { onEnableMultiSelect(null) },
        nodeUid = node.remoteId,
    )

    is NodeState.File.Moving.Running -> FileItemModel(
        action = ItemAction.Stop.Indeterminate(onAction = onStopMoveClicked),
        downloadState = ItemState.File.Moving.Running(name = node.name),
        height = itemHeight(),
        visual = ItemVisual.Generic,
        onClick = null,
        onLongClick = { onEnableMultiSelect(null) },
        nodeUid = node.remoteId,
    )

    is NodeState.File.MovingToTrash.Pending -> FileItemModel(
        action = ItemAction.Stop.Indeterminate(onAction = onStopMoveToTrashClicked),
        downloadState = ItemState.File.MovingToTrash.Pending(name = node.name),
        height = itemHeight(),
        visual = ItemVisual.Generic,
        onClick = null,
        onLongClick = { onEnableMultiSelect(null) },
        nodeUid = node.remoteId,
    )

    is NodeState.File.MovingToTrash.Running -> FileItemModel(
        action = ItemAction.Stop.Indeterminate(onAction = onStopMoveToTrashClicked),
        downloadState = ItemState.File.MovingToTrash.Running(name = node.name),
        height = itemHeight(),
        visual = ItemVisual.Generic,
        onClick = null,
        onLongClick = { onEnableMultiSelect(null) },
        nodeUid = node.remoteId,
    )

    is NodeState.File.NotDownloaded -> FileItemModel(
        action = ItemAction.More(onAction = onActionDefaulted),
        downloadState = ItemState.File.NotDownloaded(
            name = file.name,
            sizeInBytes = file.sizeInBytes,
        ),
        height = itemHeight(),
        visual = ItemVisual.File(
            typeResourceId = fileType(),
            thumbnailPath = thumbnail?.path,
        ),
        onClick = { onOpenFile(file.remoteId) },
        onLongClick = { onEnableMultiSelect(file.remoteId) },
        nodeUid = file.remoteId,
    )

    is NodeState.File.Local -> FileItemModel(
        action = ItemAction.More(onAction = onActionDefaulted),
        downloadState = ItemState.File.Local(
            name = file.name,
        ),
        height = itemHeight(),
        visual = ItemVisual.File(
            typeResourceId = fileType(),
            thumbnailPath = thumbnail?.path,
        ),
        onClick = { onOpenFile(file.remoteId) },
        onLongClick = { onEnableMultiSelect(file.remoteId) },
        nodeUid = file.remoteId,
    )

    is NodeState.File.Deleting.Pending -> null
    is NodeState.File.Deleting.Running -> null
    is NodeState.File.Renaming.Pending -> FileItemModel(
        action = null,
        downloadState = ItemState.File.Renaming.Pending(name = node.name),
        height = itemHeight(),
        visual = ItemVisual.Generic,
        onClick = null,
        onLongClick = { onEnableMultiSelect(null) },
        nodeUid = node.remoteId,
    )

    is NodeState.File.Renaming.Running -> FileItemModel(
        action = null,
        downloadState = ItemState.File.Renaming.Running(name = node.name),
        height = itemHeight(),
        visual = ItemVisual.Generic,
        onClick = null,
        onLongClick = { onEnableMultiSelect(null) },
        nodeUid = node.remoteId,
    )

    is NodeState.File.Restoring.Pending -> null
    is NodeState.File.Restoring.Running -> null

    is NodeState.File.Upload.Queued -> FileItemModel(
        action = ItemAction.Stop.Indeterminate(onAction = onStopFileUploadClicked),
        downloadState = ItemState.File.Upload.Queued(
            name = file.name,
            sizeInBytes = file.sizeInBytes,
        ),
        height = itemHeight(),
        visual = ItemVisual.File(
            typeResourceId = fileType(),
            thumbnailPath = thumbnail?.path,
        ),
        onClick = null,
        onLongClick = { onEnableMultiSelect(null) },
        nodeUid = file.remoteId,
    )

    is NodeState.File.Upload.Failed -> FileItemModel(
        action = ItemAction.More(onActionFileUploadFailure),
        downloadState = ItemState.File.Upload.Failed(
            name = file.name,
            sizeInBytes = file.sizeInBytes,
        ),
        height = itemHeight(),
        visual = ItemVisual.File(
            typeResourceId = fileType(),
            thumbnailPath = thumbnail?.path,
        ),
        onClick = { onRetryFailedFileUpload(file.remoteId) },
        onLongClick = { onEnableMultiSelect(file.remoteId) },
        nodeUid = file.remoteId,
    )

    is NodeState.File.Upload.InProgress -> FileItemModel(
        action = ItemAction.Stop.Determinate(
            onAction = onStopFileUploadClicked,
            progress = this.progress,
        ),
        downloadState = ItemState.File.Upload.InProgress(
            name = file.name,
            sizeInBytes = file.sizeInBytes,
            progress = progress,
        ),
        height = itemHeight(),
        visual = ItemVisual.File(
            typeResourceId = fileType(),
            thumbnailPath = thumbnail?.path,
        ),
        onClick = null,
        onLongClick = { onEnableMultiSelect(null) },
        nodeUid = file.remoteId,
    )
}
