package app.filepreview

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.foundation.layout.f_2
import androidx.compose.ui.unit.dp
import app.files2.PreviewState.Resolved
import app.fileextensions.uppercaseExtension
import app.typography.AppTheme
import app.ui.composables.Thumbnail
import app.ui.composables.ThumbnailShape
import app.ui.composables.toThumbnailState
import app.ui.composables.LinearProgressBar
import app.ui.composables.ProgressIndicatorStyle
import app.ui.composables.ProgressTrackStyle
import B0.e_2
import F.i_2

@Composable
fun LoadingFileViewer(
  modifier: Modifier = Modifier,
  uiState: Resolved.Loading
) {
  val fileSystemEntry = uiState.fileSystemEntry

  // The test tag is chained after the caller's modifier, so the caller's modifiers are kept and
  // the tag is added on top.
  Column(
    modifier = modifier
      .then(
        Modifier
          .testTag("LOADING_PREVIEW_TEST_TAG"),
      ),
    verticalArrangement = i_2.a.e(),
    horizontalAlignment = e_2.a.g(),
  ) {
    // The entry's uppercase extension is passed as the thumbnail's placeholder text.
    Thumbnail(
      state = fileSystemEntry
        .toThumbnailState(
          placeholderText = fileSystemEntry.uppercaseExtension(),
          thumbnailShape = ThumbnailShape.MEDIUM
        ),
      modifier = f_2
        .r(Modifier, 120.dp)
    )
    Spacer(
      modifier = f_2
        .r(Modifier, 24.dp)
    )
    // Progress comes straight from the Loading state, so the bar moves only when a new state
    // arrives.
    LinearProgressBar(
      modifier = f_2.v(Modifier, 300.dp),
      indicator = ProgressIndicatorStyle.Solid(AppTheme.getColors().progressIndicator),
      track = ProgressTrackStyle.Solid(
        AppTheme.getColors().progressTrack,
        AppTheme.getColors().progressTrackSecondary
      ),
      progress = uiState.progress
    )
  }
}
