/*
 * Draws the loading state of a file preview as a centered column: the entry's thumbnail, a 24dp
 * gap, then a progress bar that reads uiState.progress. Each new Loading state recomposes the bar
 * with the latest progress.
 */
package app.filepreview

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.ui.unit.dp
import app.files2.PreviewState.Resolved
import app.meldarix.uppercaseExtension
import app.typography.AppTheme
import app.ui.composables.Thumbnail
import app.ui.composables.ThumbnailSize
import app.ui.composables.toThumbnailState
import app.ui.composables.LinearProgressBar
import app.ui.composables.ButtonColors
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment

@Composable
fun LoadingFileViewer(
  modifier: Modifier = Modifier,
  uiState: Resolved.Loading
) {
  val fileSystemEntry = uiState.fileSystemEntry

  // The caller's modifier comes first and the test tag is chained after it with then, so the
  // caller's size and padding still apply.
  Column(
    modifier = modifier
      .then(
        Modifier
          .testTag("LOADING_PREVIEW_TEST_TAG"),
      ),
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    // The thumbnail state is built at MEDIUM size and labeled with the entry's upper-cased
    // extension. It is drawn in a fixed 120dp box.
    Thumbnail(
      state = fileSystemEntry
        .toThumbnailState(
          extension = fileSystemEntry.uppercaseExtension(),
          size = ThumbnailSize.MEDIUM
        ),
      modifier = Modifier
        .size(120.dp)
    )
    Spacer(
      modifier = Modifier
        .size(24.dp)
    )
    // The bar has a fixed 300dp width. The theme supplies the track and indicator colors.
    LinearProgressBar(
      modifier = Modifier.width(300.dp),
      colors = ButtonColors.Single(
        AppTheme.colors.progressTrack,
        AppTheme.colors.progressIndicator,
      ),
      progress = uiState.progress
    )
  }
}
