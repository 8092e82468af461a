/*
 * Draws a bordered, rounded file thumbnail whose body depends on the ResolvedFile state. An Actual
 * state loads the image at its path, then overlays a centered video badge when the extension maps
 * to a video file type. A Defaulted state shows a generic file icon with the extension below it as
 * a short label. toThumbnailState builds that state from a download state, choosing Actual when a
 * thumbnail path exists and Defaulted otherwise. In both cases the size and extension are carried
 * through.
 */
package app.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.filesystem3.DownloadState
import app.filetype.FileType
import app.filetype.FileExtension
import app.filetype.toFileType
import app.typography.AppTheme
import app.typography.Drawables

/**
 * The same 1dp serves as the border width and as the inner padding of the content, so images and
 * icons sit just inside the stroke.
 */
val thumbnailPadding = 1.dp
/**
 * Shared by the border and the clip, so the background and image corners follow the same curve as
 * the stroke.
 */
val thumbnailShape = RoundedCornerShape(4.dp)

@Composable
fun Thumbnail(modifier: Modifier = Modifier, state: ResolvedFile) {
    val colors = AppTheme.colors
    val typography = AppTheme.typography
    // Modifier order matters: the border is drawn first, then clip applies to everything after it,
    // so the background and the content are cut to the rounded shape.
    Box(
        modifier = modifier
            .border(thumbnailPadding, colors.border, thumbnailShape)
            .clip(thumbnailShape)
            .background(SolidColor(colors.thumbnailBackground)),
    ) {
        when (state) {
            is ResolvedFile.Actual -> {
                Image(
                    modifier = Modifier
                        .padding(thumbnailPadding)
                        .fillMaxSize(),
                    contentScale = ContentScale.Fit,
                    imageUrl = state.path,
                )
                // A null extension skips the file-type check entirely, and non-video extensions
                // also show no badge.
                state.extension?.let { extension ->
                    if (FileExtension(extension).toFileType() is FileType.Video) {
                        // The badge is sized to half the box in both directions, centered over the
                        // image, and given a circular 4dp shadow in the theme shadow color.
                        Icon(
                            ImageVector.vectorResource(Drawables.videoBadge),
                            modifier = Modifier
                                .padding(thumbnailPadding)
                                .align(Alignment.Center)
                                .fillMaxSize(0.5f)
                                .shadow(
                                    4.dp,
                                    CircleShape,
                                    ambientColor = colors.shadow,
                                    spotColor = colors.shadow,
                                ),
                            contentDescription = null,
                            tint = colors.mediaIcon
                        )
                    }
                }
            }

            is ResolvedFile.Defaulted -> {
                Column(
                    modifier = Modifier
                        .padding(thumbnailPadding)
                        .align(Alignment.Center)
                        .fillMaxHeight(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The icon takes 47% of the column height, which leaves room below it for the
                    // extension label.
                    Icon(
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight(0.47f),
                        imageVector = ImageVector.vectorResource(Drawables.fileIcon),
                        contentDescription = null,
                        tint = colors.placeholderContent,
                    )
                    // The label is uppercased and cut to six characters, so "jpeg" becomes "JPEG"
                    // and "markdown" becomes "MARKDO". Ellipsis on one line still applies if even
                    // that is wider than the box.
                    state.extension?.let { extension ->
                        Text(
                            extension.uppercase().take(6),
                            style = when (state.size) {
                                ThumbnailSize.MEDIUM -> typography.mediumLabel
                                ThumbnailSize.SMALL -> typography.smallLabel
                            },
                            color = colors.placeholderContent,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                }
            }
        }
    }
}

fun DownloadState.ThumbnailedState.toThumbnailState(
    extension: String?,
    size: ThumbnailSize
): ResolvedFile {
    // A missing thumbnail or a null path both fall through the elvis operator to Defaulted.
    return thumbnail?.path?.let { path ->
        ResolvedFile.Actual(
            size = size,
            extension = extension,
            path = path,
        )
    } ?: ResolvedFile.Defaulted(
        size = size,
        extension = extension,
    )
}
