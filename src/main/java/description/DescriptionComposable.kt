package description

import androidx.compose.runtime.Composable
import ui.file.description.FileTitle
import components.fileSubtitleWithSize
import components.removeFromTrashEnqueuedSubtitle
import components.removeFromTrashRunningSubtitle
import components.restoreFromTrashEnqueuedSubtitle
import components.restoreFromTrashRunningSubtitle
import app.typography.AppTheme
import theme.PresentationMode

@Composable
fun Description(
    presentationMode: PresentationMode,
    description: Description
) {
    FileTitle(description.name, description.name)
    // Stored and Status leaves of the same kind share a subtitle: only the Active/Queued split and
    // the Running/Enqueued state choose the text.
    when (description) {
        is Description.Stored.Active.Enqueued -> removeFromTrashEnqueuedSubtitle(presentationMode)
        is Description.Stored.Active.Running -> removeFromTrashRunningSubtitle(presentationMode)
        is Description.Stored.Queued.Enqueued -> restoreFromTrashEnqueuedSubtitle(presentationMode)
        is Description.Stored.Queued.Running -> restoreFromTrashRunningSubtitle(presentationMode)
        is Description.Stored.NotInflated, is Description.Status.NotDownloaded -> {}
        is Description.Stored.NotDownloaded -> fileSubtitleWithSize(presentationMode, AppTheme.colors.subtitleColor(), description.sizeInBytes)
        is Description.Status.Active.Running -> removeFromTrashRunningSubtitle(presentationMode)
        is Description.Status.Active.Enqueued -> removeFromTrashEnqueuedSubtitle(presentationMode)
        is Description.Status.Queued.Enqueued -> restoreFromTrashEnqueuedSubtitle(presentationMode)
        is Description.Status.Queued.Running -> restoreFromTrashRunningSubtitle(presentationMode)
    }
}
