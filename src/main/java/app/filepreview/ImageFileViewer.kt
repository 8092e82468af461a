/*
 * Shows the image at a URI inside a Zoomable container that fills the available space. Zoomable
 * hands a modifier to its content lambda, and ImageContent applies that modifier to the Image.
 */
package app.filepreview

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.layout.ContentScale
import app.ui.composables.Image
import app.ui.composables.Zoomable

@Composable
fun ImageFileViewer(
  modifier: Modifier,
  uri: Uri
) {
  Zoomable(
    modifier = modifier.fillMaxSize()
      .testTag("IMAGE_PREVIEW_TEST_TAG"),
    content = { contentModified -> ImageContent(uri, contentModified) }
  )
}

@Composable
private fun ImageContent(uri: Uri, contentModified: Modifier) {
  // The URI is passed as a string. ContentScale.Fit keeps the whole image inside its bounds.
  Image(
    contentModified,
    ContentScale.Fit,
    true,
    uri.toString()
  )
}
