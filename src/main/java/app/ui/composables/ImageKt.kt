package app.ui.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil3.SingletonImageLoader
import coil3.compose.AsyncImage
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import coil3.request.crossfade

/**
 * Loads imageUrl asynchronously. With a null contentDescription, accessibility services announce
 * nothing for it.
 */
@Composable
fun Image(
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Crop,
    enabled: Boolean = false,
    imageUrl: String
) {
    val context = LocalContext.current
    // Uses the process-wide singleton loader, so every request shares its setup. This request also
    // passes CachePolicy.DISABLED as its disk cache policy.
    AsyncImage(
        model = ImageRequest.Builder(context = context)
            .crossfade(enabled)
            .data(imageUrl)
            .diskCachePolicy(CachePolicy.DISABLED)
            .build(),
        modifier = modifier,
        contentDescription = null,
        contentScale = contentScale,
        imageLoader = SingletonImageLoader.get(context)
    )
}
