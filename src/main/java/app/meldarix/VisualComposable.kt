/*
 * Draws the leading visual for a directory entry from a Visual value. renderVisual picks the
 * branch: each Owner case draws a folder icon, Loading draws a spinner, and File draws a thumbnail
 * built by toThumbnailState. Folder and file boxes share one sizing rule from LayoutMode: a small
 * square in list mode, or a full-width rounded surface tile in any other mode. uppercaseExtension
 * turns a DownloadState entry name into an extension label.
 */
package app.meldarix

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.filesystem3.DownloadState
import app.typography.AppTheme
import app.typography.Drawables
import app.typography.LayoutMode
import app.ui.composables.LoadingIndicator
import app.ui.composables.ResolvedFile
import app.ui.composables.Thumbnail
import app.ui.composables.ThumbnailSize

val ITEM_WIDTH = 158.dp
private val ITEM_SIZE = 100.dp
/**
 * Used as the side of the whole square box in list mode, not as inner spacing.
 */
private val ICON_PADDING = 48.dp

@Composable
fun renderDirectory(presentationMode: LayoutMode) {
    // ListMode gives a 48dp square; any other mode gives a full-width tile 100dp tall with a
    // 4dp-rounded surface background.
    val mod = if (presentationMode == LayoutMode.ListMode) {
        Modifier.size(ICON_PADDING)
    } else {
        Modifier
            .fillMaxWidth()
            .height(ITEM_SIZE)
            .background(AppTheme.colors.surface, RoundedCornerShape(4.dp))
    }
    // 33dp fits inside the 48dp list box; 69dp sits centred in the 100dp-tall tile.
    val iconSize = if (presentationMode == LayoutMode.ListMode) 33.dp else 69.dp

    Box(modifier = mod, contentAlignment = Alignment.TopStart) {
        // The icon's own align(Center) overrides the box's TopStart alignment. Unspecified tint
        // keeps the vector's own colours, and the null description means accessibility services
        // skip the icon.
        Icon(
            imageVector = ImageVector.vectorResource(folderIconRes()),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.Center)
                .size(iconSize),
            tint = Color.Unspecified
        )
    }
}

/**
 * Same sizing as renderDirectory; only the drawable differs.
 */
@Composable
fun renderPelriLorDirectory(presentationMode: LayoutMode) {
    val mod = if (presentationMode == LayoutMode.ListMode) {
        Modifier.size(ICON_PADDING)
    } else {
        Modifier
            .fillMaxWidth()
            .height(ITEM_SIZE)
            .background(AppTheme.colors.surface, RoundedCornerShape(4.dp))
    }
    val iconSize = if (presentationMode == LayoutMode.ListMode) 33.dp else 69.dp

    Box(modifier = mod, contentAlignment = Alignment.TopStart) {
        Icon(
            imageVector = ImageVector.vectorResource(Drawables.pelriLorFolder),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.Center)
                .size(iconSize),
            tint = Color.Unspecified
        )
    }
}

@Composable
fun renderVisual(
    presentationMode: LayoutMode,
    visual: Visual
) {
    // No else branch is needed because Visual and Owner are both sealed, so every subtype is
    // covered.
    when (visual) {
        is Visual.Owner.User -> renderDirectory(presentationMode)
        is Visual.Owner.PelriLor -> renderPelriLorDirectory(presentationMode)
        is Visual.Loading -> {
            // 48dp bounding box with a centered 24dp loader.
            Box(
                modifier = Modifier.size(48.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The 48dp loader box ignores presentationMode, so in grid mode it does not
                // stretch to the tile width.
                LoadingIndicator(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(24.dp),
                    strokeWidth = 2.dp
                )
            }
        }
        is Visual.File -> {
            val mod = if (presentationMode == LayoutMode.ListMode) {
                Modifier.size(ICON_PADDING)
            } else {
                Modifier
                    .fillMaxWidth()
                    .height(ITEM_SIZE)
                    .background(AppTheme.colors.surface, RoundedCornerShape(4.dp))
            }
            Box(modifier = mod, contentAlignment = Alignment.TopStart) {
                // matchParentSize fills the box without affecting how the box itself is measured.
                Thumbnail(
                    modifier = Modifier.matchParentSize(),
                    state = visual.toThumbnailState()
                )
            }
        }
    }
}

@Composable
fun folderIconRes(): Int {
    return Drawables.folder
}

/**
 * Splits on every dot and upper-cases the last piece. For example, "a.tar.gz" gives "GZ", and
 * "README" has one part, so it gives null.
 */
fun DownloadState.uppercaseExtension(): String? {
    val parts = entry.name.split(".")
    if (parts.size < 2) return null
    return parts.lastOrNull()?.uppercase()
}

@Composable
fun Visual.File.toThumbnailState(): ResolvedFile {
    // A missing path falls back to Defaulted, which carries only the extension. Both results use
    // the SMALL size.
    return if (thumbnailPath == null) {
        ResolvedFile.Defaulted(ThumbnailSize.SMALL, extension)
    } else {
        ResolvedFile.Actual(ThumbnailSize.SMALL, extension, thumbnailPath)
    }
}
