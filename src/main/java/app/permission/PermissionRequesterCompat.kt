package app.permission

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.permission2.PermissionType
import app.permission2.Permissions

/**
 * The permission request the move screen makes: [request] answers at once when the permission is
 * already held, else asks the system and answers with its result. (The fuller requester with the
 * rationale and settings sheets, requestPermission in PermissionRequester.kt, is not in the build
 * yet.)
 */
fun interface SimplePermissionRequest {
    fun request(callback: (Boolean) -> Unit)
}

@Composable
fun rememberPermissionRequester(permissionType: PermissionType): SimplePermissionRequest {
    val context = LocalContext.current
    val pending = remember { arrayOfNulls<(Boolean) -> Unit>(1) }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
        pending[0]?.invoke(results.values.all { it })
        pending[0] = null
    }
    return remember(permissionType, launcher) {
        SimplePermissionRequest { callback ->
            val permissions = Permissions.permissionsFor(permissionType)
            if (permissions.isEmpty() || Permissions.isGranted(permissionType, context)) {
                callback(true)
            } else {
                pending[0] = callback
                launcher.launch(permissions)
            }
        }
    }
}
