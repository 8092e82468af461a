/*
 * Renders one Description as a title followed by a subtitle chosen by its variant. Every subtitle
 * composable gets the same presentation mode. A Stored variant and a Status variant of the same
 * kind share one subtitle.
 */
package description

import androidx.compose.runtime.Composable
import ui.file.description.FileTitle
import ui.file.description.FileRowSubtitleWithSize as fileSubtitleWithSize
import ui.file.description.FileRowSubtitleRemoveFromTrashEnqueued as removeFromTrashEnqueuedSubtitle
import ui.file.description.FileRowSubtitleRemoveFromTrashRunning as removeFromTrashRunningSubtitle
import ui.file.description.FileRowSubtitleRestoreFromTrashEnqueued as restoreFromTrashEnqueuedSubtitle
import ui.file.description.FileRowSubtitleRestoreFromTrashRunning as restoreFromTrashRunningSubtitle
import app.typography.AppTheme
import app.typography.LayoutMode as PresentationMode

@Composable
fun Description(
    presentationMode: PresentationMode,
    description: Description
) {
    // Drawn before the when, so every variant gets a title even when no subtitle follows.
    FileTitle(description.name, description.name)
    // All eleven leaf variants are handled here. In both branches, Active maps to the
    // remove-from-trash subtitles and Queued to the restore-from-trash ones. NotInflated and
    // Status.NotDownloaded add nothing, and only Stored.NotDownloaded shows its sizeInBytes in the
    // subtitle colour.
    when (description) {
        is Description.Stored.Active.Enqueued -> removeFromTrashEnqueuedSubtitle(presentationMode)
        is Description.Stored.Active.Running -> removeFromTrashRunningSubtitle(presentationMode)
        is Description.Stored.Queued.Enqueued -> restoreFromTrashEnqueuedSubtitle(presentationMode)
        is Description.Stored.Queued.Running -> restoreFromTrashRunningSubtitle(presentationMode)
        is Description.Stored.NotInflated, is Description.Status.NotDownloaded -> {}
        is Description.Stored.NotDownloaded -> fileSubtitleWithSize(presentationMode, AppTheme.colors.subtitle, description.sizeInBytes)
        is Description.Status.Active.Running -> removeFromTrashRunningSubtitle(presentationMode)
        is Description.Status.Active.Enqueued -> removeFromTrashEnqueuedSubtitle(presentationMode)
        is Description.Status.Queued.Enqueued -> restoreFromTrashEnqueuedSubtitle(presentationMode)
        is Description.Status.Queued.Running -> restoreFromTrashRunningSubtitle(presentationMode)
    }
}
