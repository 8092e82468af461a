/*
 * Opens the system picker for several documents once, when first composed, and hands back the
 * chosen URIs. onMimeTypesConsumed is called both after a result and when launching throws, so the
 * caller is released from its request either way.
 */
package app.fileexplorer

import android.net.Uri

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

import com.cyrelor.android.modules.logger.di.Log

@Composable
fun FileSelector(
    mimeTypes: List<String>,
    onFilesSelected: (List<Uri>) -> Unit,
    onMimeTypesConsumed: () -> Unit,
) {
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.OpenMultipleDocuments(),
        onResult = { uris ->
            onMimeTypesConsumed()
            onFilesSelected(uris)
        }
    )

    // Keyed on Unit, the launch runs once per entry into composition, not on every recomposition.
    LaunchedEffect(Unit) {
        try {
            launcher.launch(mimeTypes.toTypedArray())
        } catch (exception: Throwable) {
            Log.e("Failed to start file selector.", exception)
            // No result callback will follow a failed launch, so consumption is signalled here
            // instead.
            onMimeTypesConsumed()
        }
    }
}
