/*
 * Turns explorer entry states into FileItem values and draws a FileItem either as a grid cell or
 * as a list row. EntryState.convert is the entry point: it picks, for each state, the action slot,
 * the title description, the click handlers, the remote id and the visual, and it returns null for
 * states it leaves out. FileCell and FileRow then read those same FileItem fields into their
 * layouts, using the item's minimum height, its click and long-click handlers, its optional action
 * and its visual. Both also take a test tag for the title from downloadStatusTestTag, which works
 * on the item's description.
 */
package app.fileitem

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.filelayout.FileCell as FileCellLayout
import app.filelayout.FileRow as FileRowLayout
import app.filesystem3.EntryState
import app.meldarix.Visual
import app.meldarix.renderVisual
import app.meldarix.uppercaseExtension
import app.typography.LayoutMode
import app.typography.iconSize
import download.DownloadState
import download.FileItemTitle
import ui.explorer.action.Action
import ui.explorer.action.FileItemAction

/**
 * Draws one FileItem in cell form. When onClick is null an empty lambda is passed in its place,
 * because combinedClickable needs a non-null onClick, so the cell still takes clicks and long
 * presses. The action slot is a composable only when action is set; otherwise let yields null and
 * the layout gets no action content. The title and the supporting visual both follow
 * presentationMode, so one item looks different from one layout mode to another.
 */
@Composable
fun FileCell(
    fileItem: FileItem,
    presentationMode: LayoutMode,
) {
    // The arguments are positional: the modifier first, then the optional action slot. The
    // headline and supporting slots are named. The min height comes from the FileItem, which
    // convert always sets from iconSize(), so a row is never shorter than an icon.
    FileCellLayout(
        Modifier
            .defaultMinSize(minHeight = fileItem.minHeight)
            .combinedClickable(
                onLongClick = fileItem.onLongClick,
                onClick = fileItem.onClick ?: { },
            ),
        fileItem.action?.let { action -> { FileItemAction(action) } },
        headlineContent = {
            FileItemTitle(
                presentationMode,
                fileItem.description,
                fileItem.description.downloadStatusTestTag(),
            )
        },
        supportingContent = {
            renderVisual(presentationMode, fileItem.visual)
        },
    )
}

/**
 * Wires a FileItem the same way FileCell does but hands it to the row layout. The two bodies are
 * identical apart from the layout they call, so a change to the click, action or title wiring in
 * one must be repeated in the other to keep grid and list modes acting alike.
 */
@Composable
fun FileRow(
    fileItem: FileItem,
    presentationMode: LayoutMode,
) {
    // Same argument order as the cell layout: the modifier, then the action slot or null, then the
    // named headline and supporting slots.
    FileRowLayout(
        Modifier
            .defaultMinSize(minHeight = fileItem.minHeight)
            .combinedClickable(
                onLongClick = fileItem.onLongClick,
                onClick = fileItem.onClick ?: { },
            ),
        fileItem.action?.let { action -> { FileItemAction(action) } },
        headlineContent = {
            FileItemTitle(
                presentationMode,
                fileItem.description,
                fileItem.description.downloadStatusTestTag(),
            )
        },
        supportingContent = {
            renderVisual(presentationMode, fileItem.visual)
        },
    )
}

// Returns null for entries that are not shown in the explorer.
fun EntryState.convert(
    pelriLorDirectoryId: String?,
    onActionDefaulted: () -> Unit,
    onActionFileUploadFailure: () -> Unit,
    onEnableMultiSelect: (remoteId: String?) -> Unit,
    onOpenDirectory: () -> Unit,
    onOpenFile: (remoteId: String?) -> Unit,
    onRetryFailedFileUpload: (remoteId: String?) -> Unit,
    onStopFileDownloadClicked: () -> Unit,
    onStopFileUploadClicked: () -> Unit,
    onStopMoveClicked: () -> Unit,
    onStopMoveToTrashClicked: () -> Unit,
): FileItem? {
    return when (this) {
        is EntryState.Directory.Creating.Enqueued -> FileItem(
            action = null,
            description = DownloadState.Directory.Creating.Enqueued(entry.name),
            minHeight = iconSize(),
            onClick = null,
            onLongClick = { onEnableMultiSelect(null) },
            remoteId = entry.remoteId,
            visual = Visual.Loading,
        )

        is EntryState.Directory.Creating.Running -> FileItem(
            action = null,
            description = DownloadState.Directory.Creating.Running(entry.name),
            minHeight = iconSize(),
            onClick = null,
            onLongClick = { onEnableMultiSelect(null) },
            remoteId = entry.remoteId,
            visual = Visual.Loading,
        )

        is EntryState.Directory.Moving.Enqueued -> FileItem(
            action = Action.Inline.Basic(onStopMoveClicked),
            description = DownloadState.Directory.Moving.Enqueued(entry.name),
            minHeight = iconSize(),
            onClick = null,
            onLongClick = { onEnableMultiSelect(null) },
            remoteId = entry.remoteId,
            visual = Visual.Loading,
        )

        is EntryState.Directory.Moving.Running -> FileItem(
            action = Action.Inline.Basic(onStopMoveClicked),
            description = DownloadState.Directory.Moving.Running(entry.name),
            minHeight = iconSize(),
            onClick = null,
            onLongClick = { onEnableMultiSelect(null) },
            remoteId = entry.remoteId,
            visual = Visual.Loading,
        )

        is EntryState.Directory.MovingToTrash.Enqueued -> FileItem(
            action = Action.Inline.Basic(onStopMoveToTrashClicked),
            description = DownloadState.Directory.MovingToTrash.Enqueued(entry.name),
            minHeight = iconSize(),
            onClick = null,
            onLongClick = { onEnableMultiSelect(null) },
            remoteId = entry.remoteId,
            visual = Visual.Loading,
        )

        is EntryState.Directory.MovingToTrash.Running -> FileItem(
            action = Action.Inline.Basic(onStopMoveToTrashClicked),
            description = DownloadState.Directory.MovingToTrash.Running(entry.name),
            minHeight = iconSize(),
            onClick = null,
            onLongClick = { onEnableMultiSelect(null) },
            remoteId = entry.remoteId,
            visual = Visual.Loading,
        )

        is EntryState.Directory.NotDownloaded -> {
            // A null pelriLorDirectoryId matches only an entry whose remoteId is also null.
            if (pelriLorDirectoryId == entry.remoteId) {
                // Chosen when the entry's remoteId equals pelriLorDirectoryId. For example, with
                // pelriLorDirectoryId "x", a directory whose remoteId is "x" lands here. Such a
                // directory still opens on click, but it has no action menu. Its long press is a
                // no-op, so it can never start multi-select, and it shows the
                // Visual.Owner.PelriLor visual.
                FileItem(
                    action = null,
                    description = DownloadState.Directory.NotDownloaded(entry.name),
                    minHeight = iconSize(),
                    onClick = onOpenDirectory,
                    onLongClick = { },
                    remoteId = entry.remoteId,
                    visual = Visual.Owner.PelriLor,
                )
            } else {
                // Any other not-downloaded directory gets the default menu. A long press starts
                // multi-select with this directory's remoteId, and it shows the Visual.Owner.User
                // visual.
                FileItem(
                    action = Action.Menu(onActionDefaulted),
                    description = DownloadState.Directory.NotDownloaded(entry.name),
                    minHeight = iconSize(),
                    onClick = onOpenDirectory,
                    onLongClick = { onEnableMultiSelect(entry.remoteId) },
                    remoteId = entry.remoteId,
                    visual = Visual.Owner.User,
                )
            }
        }

        is EntryState.Directory.Deleting.Enqueued -> null

        is EntryState.Directory.Deleting.Running -> null

        is EntryState.Directory.Renaming.Enqueued -> FileItem(
            action = null,
            description = DownloadState.Directory.Renaming.Enqueued(entry.name),
            minHeight = iconSize(),
            onClick = null,
            onLongClick = { onEnableMultiSelect(null) },
            remoteId = entry.remoteId,
            visual = Visual.Loading,
        )

        is EntryState.Directory.Renaming.Running -> FileItem(
            action = null,
            description = DownloadState.Directory.Renaming.Running(entry.name),
            minHeight = iconSize(),
            onClick = null,
            onLongClick = { onEnableMultiSelect(null) },
            remoteId = entry.remoteId,
            visual = Visual.Loading,
        )

        is EntryState.Directory.Removing.Enqueued -> null

        is EntryState.Directory.Removing.Running -> null

        is EntryState.File.Download.Enqueued -> FileItem(
            action = Action.Inline.Basic(onStopFileDownloadClicked),
            description = DownloadState.File.Download.Enqueued(fileEntry.name, fileEntry.size),
            minHeight = iconSize(),
            onClick = { onOpenFile(fileEntry.remoteId) },
            onLongClick = { onEnableMultiSelect(null) },
            remoteId = fileEntry.remoteId,
            visual = Visual.File2(uppercaseExtension(), thumbnail?.path),
        )

        is EntryState.File.Download.Failed -> FileItem(
            action = Action.Menu(onActionDefaulted),
            description = DownloadState.File.Download.Failed(fileEntry.name, fileEntry.size),
            minHeight = iconSize(),
            onClick = { onOpenFile(fileEntry.remoteId) },
            onLongClick = { onEnableMultiSelect(fileEntry.remoteId) },
            remoteId = fileEntry.remoteId,
            visual = Visual.File2(uppercaseExtension(), thumbnail?.path),
        )

        is EntryState.File.Download.Running -> FileItem(
            action = Action.Inline.Progress(onStopFileDownloadClicked, progress),
            description = DownloadState.File.Download.Running(fileEntry.name, fileEntry.size, progress),
            minHeight = iconSize(),
            onClick = { onOpenFile(fileEntry.remoteId) },
            onLongClick = { onEnableMultiSelect(null) },
            remoteId = fileEntry.remoteId,
            visual = Visual.File2(uppercaseExtension(), thumbnail?.path),
        )

        is EntryState.File.Download.Succeeded -> FileItem(
            action = Action.Menu(onActionDefaulted),
            description = DownloadState.File.Download.Succeeded(fileEntry.name, fileEntry.size),
            minHeight = iconSize(),
            onClick = { onOpenFile(fileEntry.remoteId) },
            onLongClick = { onEnableMultiSelect(fileEntry.remoteId) },
            remoteId = fileEntry.remoteId,
            visual = Visual.File2(uppercaseExtension(), thumbnail?.path),
        )

        is EntryState.File.Moving.Enqueued -> FileItem(
            action = Action.Inline.Basic(onStopMoveClicked),
            description = DownloadState.File.Moving.Enqueued(entry.name),
            minHeight = iconSize(),
            onClick = null,
            onLongClick = { onEnableMultiSelect(null) },
            remoteId = entry.remoteId,
            visual = Visual.Loading,
        )

        is EntryState.File.Moving.Running -> FileItem(
            action = Action.Inline.Basic(onStopMoveClicked),
            description = DownloadState.File.Moving.Running(entry.name),
            minHeight = iconSize(),
            onClick = null,
            onLongClick = { onEnableMultiSelect(null) },
            remoteId = entry.remoteId,
            visual = Visual.Loading,
        )

        is EntryState.File.MovingToTrash.Enqueued -> FileItem(
            action = Action.Inline.Basic(onStopMoveToTrashClicked),
            description = DownloadState.File.MovingToTrash.Enqueued(entry.name),
            minHeight = iconSize(),
            onClick = null,
            onLongClick = { onEnableMultiSelect(null) },
            remoteId = entry.remoteId,
            visual = Visual.Loading,
        )

        is EntryState.File.MovingToTrash.Running -> FileItem(
            action = Action.Inline.Basic(onStopMoveToTrashClicked),
            description = DownloadState.File.MovingToTrash.Running(entry.name),
            minHeight = iconSize(),
            onClick = null,
            onLongClick = { onEnableMultiSelect(null) },
            remoteId = entry.remoteId,
            visual = Visual.Loading,
        )

        is EntryState.File.NotDownloaded -> FileItem(
            action = Action.Menu(onActionDefaulted),
            description = DownloadState.File.NotDownloaded(file.name, file.size),
            minHeight = iconSize(),
            onClick = { onOpenFile(file.remoteId) },
            onLongClick = { onEnableMultiSelect(file.remoteId) },
            remoteId = file.remoteId,
            visual = Visual.File2(uppercaseExtension(), thumbnail?.path),
        )

        is EntryState.File.Available -> FileItem(
            action = Action.Menu(onActionDefaulted),
            description = DownloadState.File.Available(file.name),
            minHeight = iconSize(),
            onClick = { onOpenFile(file.remoteId) },
            onLongClick = { onEnableMultiSelect(file.remoteId) },
            remoteId = file.remoteId,
            visual = Visual.File2(uppercaseExtension(), thumbnail?.path),
        )

        is EntryState.File.Deleting.Enqueued -> null

        is EntryState.File.Deleting.Running -> null

        is EntryState.File.Renaming.Enqueued -> FileItem(
            action = null,
            description = DownloadState.File.Renaming.Enqueued(entry.name),
            minHeight = iconSize(),
            onClick = null,
            onLongClick = { onEnableMultiSelect(null) },
            remoteId = entry.remoteId,
            visual = Visual.Loading,
        )

        is EntryState.File.Renaming.Running -> FileItem(
            action = null,
            description = DownloadState.File.Renaming.Running(entry.name),
            minHeight = iconSize(),
            onClick = null,
            onLongClick = { onEnableMultiSelect(null) },
            remoteId = entry.remoteId,
            visual = Visual.Loading,
        )

        is EntryState.File.Removing.Enqueued -> null

        is EntryState.File.Removing.Running -> null

        is EntryState.File.Upload.Enqueued -> FileItem(
            action = Action.Inline.Basic(onStopFileUploadClicked),
            description = DownloadState.File.Upload.Enqueued(file.name, file.size),
            minHeight = iconSize(),
            onClick = null,
            onLongClick = { onEnableMultiSelect(null) },
            remoteId = file.remoteId,
            visual = Visual.File2(uppercaseExtension(), thumbnail?.path),
        )

        is EntryState.File.Upload.Failed -> FileItem(
            action = Action.Menu(onActionFileUploadFailure),
            description = DownloadState.File.Upload.Failed(file.name, file.size),
            minHeight = iconSize(),
            onClick = { onRetryFailedFileUpload(file.remoteId) },
            onLongClick = { onEnableMultiSelect(file.remoteId) },
            remoteId = file.remoteId,
            visual = Visual.File2(uppercaseExtension(), thumbnail?.path),
        )

        is EntryState.File.Upload.Running -> FileItem(
            action = Action.Inline.Progress(onStopFileUploadClicked, progress),
            description = DownloadState.File.Upload.Running(file.name, file.size, progress),
            minHeight = iconSize(),
            onClick = null,
            onLongClick = { onEnableMultiSelect(null) },
            remoteId = file.remoteId,
            visual = Visual.File2(uppercaseExtension(), thumbnail?.path),
        )
    }
}

/**
 * Gives the title test tag for a description. Only the directory and file NotDownloaded states get
 * their own tags; every other state falls into the else branch. Because of that else, a new
 * DownloadState subtype compiles without a change here and gets the else value.
 */
fun DownloadState.downloadStatusTestTag(): String = when (this) {
    is DownloadState.Directory.NotDownloaded -> {
        "FILE_EXPLORER_SCREEN_ITEM_TITLE_DIRECTORY_NOT_DOWNLOADED_TEST_TAG"
    }
    is DownloadState.File.NotDownloaded -> {
        "FILE_EXPLORER_SCREEN_ITEM_TITLE_FILE_NOT_DOWNLOADED_TEST_TAG"
    }
    else -> {
        ""
    }
}
