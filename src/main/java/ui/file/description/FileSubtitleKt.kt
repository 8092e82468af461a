/*
 * Builds the small status line shown under a file entry, one public function per file state
 * (enqueued, running or failed create-directory, download, move, trash, rename, restore and upload
 * operations, plus plain size). Each state function only chooses an icon, a localized title, an
 * optional size or progress text and two flags, then hands them to FileSubtitle. FileSubtitle
 * picks the layout from LayoutMode: FileRowSubtitle puts everything in one horizontal row for list
 * mode, and FileCellSubtitle stacks icon and title above the detail line for grid mode. No state
 * is kept; everything comes from the parameters, the theme, string resources and LocalContext.
 */
package ui.file.description

import app.typography.AppTheme
import app.typography.Drawables
import app.typography.LayoutMode
import app.typography.Strings
import app.typography.formatBytes
import app.typography.formatBytesText
import app.typography.formatProgress
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * Every enqueued variant uses the shared enqueued icon with no subtitle or footer, except the
 * download and upload ones, which also show a size; they differ only in the title string.
 */
@Composable
fun FileRowSubtitleCreateDirectoryEnqueued(presentationMode: LayoutMode) {
    FileSubtitle(
        presentationMode = presentationMode,
        iconRes = Drawables.enqueuedIcon,
        title = stringResource(Strings.createDirectoryEnqueued),
        subtitle = null,
        showFooter = false,
    )
}

@Composable
fun FileRowSubtitleCreateDirectoryRunning(presentationMode: LayoutMode) {
    FileSubtitle(
        presentationMode = presentationMode,
        iconRes = Drawables.createDirectoryIcon,
        title = stringResource(Strings.createDirectoryRunning),
        subtitle = null,
        showFooter = false,
    )
}

/**
 * The size text is formatted with the current context and a second argument of 1. showFooter is
 * true, so list mode puts the footer between the title and the size.
 */
@Composable
fun FileRowSubtitleDownloadEnqueued(presentationMode: LayoutMode, size: Long) {
    FileSubtitle(
        presentationMode = presentationMode,
        iconRes = Drawables.enqueuedIcon,
        title = stringResource(Strings.downloadEnqueued),
        subtitle = size.formatBytesText(LocalContext.current, 1),
        showFooter = true
    )
}

/**
 * Failure variants replace the default subtitle color with the theme error color, which tints
 * icon, title and subtitle alike. Because showTrailing is true, both layouts show the failure hint
 * in place of the size, so the size text computed here is never displayed.
 */
@Composable
fun FileRowSubtitleDownloadFailure(presentationMode: LayoutMode, size: Long) {
    FileSubtitle(
        presentationMode = presentationMode,
        color = AppTheme.colors.error,
        iconRes = Drawables.failureIcon,
        title = stringResource(Strings.downloadFailure),
        subtitle = size.formatBytesText(LocalContext.current, 1),
        showTrailing = true,
        showFooter = true
    )
}

/**
 * Progress and total length go unchanged to formatProgress; no range check on progress happens in
 * this file.
 */
@Composable
fun FileRowSubtitleDownloadRunning(presentationMode: LayoutMode, totalLength: Long, progress: Float) {
    FileSubtitle(
        presentationMode = presentationMode,
        iconRes = Drawables.downloadIcon,
        title = stringResource(Strings.downloadRunning),
        subtitle = formatProgress(LocalContext.current, progress, totalLength),
        showFooter = true,
    )
}

@Composable
fun FileRowSubtitleMoveEnqueued(presentationMode: LayoutMode) {
    FileSubtitle(
        presentationMode = presentationMode,
        iconRes = Drawables.enqueuedIcon,
        title = stringResource(Strings.moveEnqueued),
        subtitle = null,
        showFooter = false
    )
}

@Composable
fun FileRowSubtitleMoveRunning(presentationMode: LayoutMode) {
    FileSubtitle(
        presentationMode = presentationMode,
        iconRes = Drawables.moveIcon,
        title = stringResource(Strings.moveRunning),
        subtitle = null,
        showFooter = false
    )
}

@Composable
fun FileRowSubtitleMoveToTrashEnqueued(presentationMode: LayoutMode) {
    FileSubtitle(
        presentationMode = presentationMode,
        iconRes = Drawables.enqueuedIcon,
        title = stringResource(Strings.moveToTrashEnqueued),
        subtitle = null,
        showFooter = false
    )
}

@Composable
fun FileRowSubtitleMoveToTrashRunning(presentationMode: LayoutMode) {
    FileSubtitle(
        presentationMode = presentationMode,
        iconRes = Drawables.trashIcon,
        title = stringResource(Strings.moveToTrashRunning),
        subtitle = null,
        showFooter = false
    )
}

/**
 * With a null title, list mode shows the icon, its 4dp spacer and then the footer and the size
 * directly. Grid mode shows just the icon on the first line and the size below it.
 */
@Composable
fun FileRowSubtitleNotDownloaded(presentationMode: LayoutMode, totalLength: Long) {
    FileSubtitle(
        presentationMode = presentationMode,
        iconRes = Drawables.notDownloadedIcon,
        title = null,
        subtitle = totalLength.formatBytesText(LocalContext.current, 1),
        showFooter = true
    )
}

@Composable
fun FileRowSubtitleRemoveFromTrashEnqueued(presentationMode: LayoutMode) {
    FileSubtitle(
        presentationMode = presentationMode,
        iconRes = Drawables.enqueuedIcon,
        title = stringResource(Strings.removeFromTrashEnqueued),
        subtitle = null,
        showFooter = false
    )
}

@Composable
fun FileRowSubtitleRemoveFromTrashRunning(presentationMode: LayoutMode) {
    FileSubtitle(
        presentationMode = presentationMode,
        iconRes = Drawables.trashIcon,
        title = stringResource(Strings.removeFromTrashRunning),
        subtitle = null,
        showFooter = false
    )
}

@Composable
fun FileRowSubtitleRenameEnqueued(presentationMode: LayoutMode) {
    FileSubtitle(
        presentationMode = presentationMode,
        iconRes = Drawables.enqueuedIcon,
        title = stringResource(Strings.renameEnqueued),
        subtitle = null,
        showFooter = false
    )
}

/**
 * A null icon drops both the icon and its 4dp spacer, so the title starts at the row's leading
 * edge.
 */
@Composable
fun FileRowSubtitleRenameRunning(presentationMode: LayoutMode) {
    FileSubtitle(
        presentationMode = presentationMode,
        iconRes = null,
        title = stringResource(Strings.renameRunning),
        subtitle = null,
        showFooter = false
    )
}

@Composable
fun FileRowSubtitleRestoreFromTrashEnqueued(presentationMode: LayoutMode) {
    FileSubtitle(
        presentationMode = presentationMode,
        iconRes = Drawables.enqueuedIcon,
        title = stringResource(Strings.restoreFromTrashEnqueued),
        subtitle = null,
        showFooter = false
    )
}

@Composable
fun FileRowSubtitleRestoreFromTrashRunning(presentationMode: LayoutMode) {
    FileSubtitle(
        presentationMode = presentationMode,
        iconRes = Drawables.moveIcon,
        title = stringResource(Strings.restoreFromTrashRunning),
        subtitle = null,
        showFooter = false
    )
}

@Composable
fun FileRowSubtitleUploadEnqueued(presentationMode: LayoutMode, size: Long) {
    FileSubtitle(
        presentationMode = presentationMode,
        iconRes = Drawables.enqueuedIcon,
        title = stringResource(Strings.uploadEnqueued),
        subtitle = size.formatBytesText(LocalContext.current, 1),
        showFooter = true
    )
}

@Composable
fun FileRowSubtitleUploadFailure(presentationMode: LayoutMode, size: Long) {
    FileSubtitle(
        presentationMode = presentationMode,
        color = AppTheme.colors.error,
        iconRes = Drawables.failureIcon,
        title = stringResource(Strings.uploadFailure),
        subtitle = size.formatBytesText(LocalContext.current, 1),
        showFooter = true,
        showTrailing = true,
    )
}

@Composable
fun FileRowSubtitleUploadRunning(presentationMode: LayoutMode, totalLength: Long, progress: Float) {
    FileSubtitle(
        presentationMode = presentationMode,
        iconRes = Drawables.uploadIcon,
        title = stringResource(Strings.uploadRunning),
        subtitle = formatProgress(LocalContext.current, progress, totalLength),
        showFooter = true
    )
}

/**
 * Here the size is the title rather than the subtitle, formatted by formatBytes without a context.
 * The caller picks the color, and with no footer or subtitle the row holds only this text.
 */
@Composable
fun FileRowSubtitleWithSize(presentationMode: LayoutMode, color: Color, totalLength: Long) {
    FileSubtitle(
        presentationMode = presentationMode,
        color = color,
        iconRes = null,
        title = totalLength.formatBytes(1),
        subtitle = null,
        showFooter = false,
    )
}

/**
 * Callers pass every argument by name, and the three subtitle functions declare their parameters
 * in different orders, so keep calls named when editing. showFooter only reaches list mode,
 * because the grid cell has no footer.
 */
@Composable
fun FileSubtitle(
    presentationMode: LayoutMode,
    color: Color = AppTheme.colors.subtitle,
    iconRes: Int?,
    title: String?,
    subtitle: String?,
    showTrailing: Boolean = false,
    showFooter: Boolean,
) {
    when (presentationMode) {
        LayoutMode.ListMode -> FileRowSubtitle(
            color = color,
            iconRes = iconRes,
            title = title,
            subtitle = subtitle,
            showTrailing = showTrailing,
            showFooter = showFooter,
        )

        LayoutMode.GridMode -> FileCellSubtitle(
            color = color,
            iconRes = iconRes,
            title = title,
            subtitle = subtitle,
            showTrailing = showTrailing,
        )
    }
}

/**
 * Lays out the grid cell as a column: icon and title on a top row in body typography, and below it
 * either the failure hint or the subtitle, each limited to one ellipsized line.
 */
@Composable
fun FileCellSubtitle(
    iconRes: Int?,
    color: Color,
    title: String?,
    subtitle: String?,
    showTrailing: Boolean = false,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The spacer sits inside the let so that the 4dp gap exists only when there is an
            // icon.
            iconRes?.let { res ->
                Icon(
                    imageVector = ImageVector.vectorResource(res),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = color,
                )

                Spacer(modifier = Modifier.size(4.dp))
            }

            title?.let {
                Text(
                    text = it,
                    style = AppTheme.typography.body,
                    color = color
                )
            }
        }

        // showTrailing takes priority: when it is set, the subtitle is discarded even if it is
        // non-null.
        if (showTrailing) {
            // The 20dp start padding equals the 16dp icon plus the 4dp spacer, so the hint lines
            // up under the title text. It does not adjust when iconRes is null.
            Text(
                text = stringResource(Strings.failureHint),
                modifier = Modifier.padding(start = 20.dp),
                style = AppTheme.typography.body,
                color = AppTheme.colors.secondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        } else {
            subtitle?.let {
                Text(
                    text = it,
                    style = AppTheme.typography.body,
                    color = color,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * Renders the list layout as one vertically centred row in caption typography, in this order:
 * icon, title, footer and then either the failure hint or the subtitle.
 */
@Composable
fun FileRowSubtitle(
    iconRes: Int?,
    color: Color,
    title: String?,
    showTrailing: Boolean = false,
    showFooter: Boolean,
    subtitle: String?,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        iconRes?.let { res ->
            Icon(
                imageVector = ImageVector.vectorResource(res),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = color,
            )

            Spacer(modifier = Modifier.size(4.dp))
        }

        // The title has no maxLines or overflow setting; only the last element of the row is cut
        // to one line.
        title?.let {
            Text(
                text = it,
                style = AppTheme.typography.caption,
                color = color
            )
        }

        // The footer is drawn in the theme secondary color whatever color was passed in, so in
        // error states it stays neutral. It gets a 4dp spacer on each side.
        if (showFooter) {
            val footer = stringResource(Strings.footer)

            Spacer(modifier = Modifier.size(4.dp))

            Text(
                text = footer,
                style = AppTheme.typography.caption,
                color = AppTheme.colors.secondary,
            )

            Spacer(modifier = Modifier.size(4.dp))
        }

        // Unlike the grid hint, this one has no start padding because it follows the earlier
        // elements inline.
        if (showTrailing) {
            Text(
                text = stringResource(Strings.failureHint),
                style = AppTheme.typography.caption,
                color = AppTheme.colors.secondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        } else {
            subtitle?.let {
                Text(
                    text = it,
                    style = AppTheme.typography.caption,
                    color = color,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}
