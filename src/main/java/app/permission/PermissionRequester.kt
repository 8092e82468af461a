/*
 * Drives a runtime permission request from Compose through a small state machine kept in
 * remembered state. request() stores the caller's callback and sets RequestPermissionState, which
 * makes this composable show a rationale sheet; accepting it launches the system permission
 * dialog, and a refusal there moves to PermissionDeniedState, whose sheet can open a settings
 * intent. Both launcher results re-check the grant through Permissions.isGranted instead of
 * reading what the launcher returned, report to the stored callback and return to HiddenState.
 * Dismissing either sheet reports false and hides.
 */
package app.permission

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.permission2.PermissionType
import app.permission2.Permissions
import permission.state.PermissionState
import permission.state.showPermissionDeniedBottomSheet
import permission.state.showPermissionRationaleBottomSheet

@Composable
fun requestPermission(
    permission: PermissionType,
): PermissionRequest {
    // Captured here so the launcher result handlers and isGranted can query the grant outside
    // composition.
    val context = LocalContext.current

    // Holds the callback from the latest request() call; a new request replaces it and nothing
    // clears it, so each later result goes to the most recent caller. While it is null, results
    // invoke nothing.
    val permissionCallback: MutableState<((Boolean) -> Unit)?> = remember {
        mutableStateOf(null)
    }

    // Current step of the flow; writing it recomposes this function, which is how the sheets
    // appear and disappear.
    val permissionStatus: MutableState<PermissionState> = remember {
        mutableStateOf(PermissionState.HiddenState)
    }

    // The returned map is passed along but onPermissionsResult decides only from a fresh isGranted
    // check.
    val multipleLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>> = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions(),
        onResult = { permissions ->
            onPermissionsResult(
                permission = permission,
                context = context,
                callbackState = permissionCallback,
                statusState = permissionStatus,
                permissions = permissions
            )
        },
    )

    // Used to open the settings screen from the denied sheet; the result code is ignored and the
    // grant is re-queried instead.
    val singleLauncher: ManagedActivityResultLauncher<Intent, ActivityResult> = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = { result ->
            onSingleResult(
                permission = permission,
                context = context,
                callbackState = permissionCallback,
                statusState = permissionStatus,
                result = result
            )
        },
    )

    // Display permission dialogs based on the current status
    val status: PermissionState = permissionStatus.value
    // Only the denied and rationale states draw UI; while the system dialog or settings screen is
    // in front, nothing is shown.
    when (status) {
        PermissionState.HiddenState -> Unit

        PermissionState.PermissionDeniedState -> {
            showPermissionDeniedBottomSheet(
                permission = permission,
                onAccept = { intent ->
                    launchSettings(
                        launcher = singleLauncher,
                        statusState = permissionStatus,
                        intent = intent
                    )
                },
                onDismiss = {
                    onDismissRationale(
                        statusState = permissionStatus,
                        callbackState = permissionCallback
                    )
                }
            )
        }

        PermissionState.RequestPermissionState -> {
            showPermissionRationaleBottomSheet(
                permission = permission,
                onAccept = {
                    launchPermissionRequest(
                        launcher = multipleLauncher,
                        permissionType = permission,
                        statusState = permissionStatus
                    )
                },
                onDismiss = {
                    onDenyRationale(
                        statusState = permissionStatus,
                        callbackState = permissionCallback
                    )
                }
            )
        }

        PermissionState.RequestingPermissionState -> Unit

        PermissionState.ShowingSettingsState -> Unit

        else -> Unit
    }

    // A new object is returned on each recomposition, but all of them share the remembered
    // callback and status, so any of them can start or continue the flow.
    return object : PermissionRequest {

        override val isGranted: Boolean
            get() = Permissions.isGranted(
                permission = permission,
                context = context
            )

        /**
         * With showRational true the rationale sheet is shown even when the permission is already
         * granted.
         */
        override fun request(
            showRational: Boolean,
            callback: (Boolean) -> Unit,
        ) {
            // Example: granted and showRational false gives callback(true) at once with no status
            // change; not granted, or showRational true, goes through the sheet.
            if (isGranted && showRational.not()) {
                callback(true)

                return
            }

            setCallback(
                callbackState = permissionCallback,
                callback = callback
            )

            setStatus(
                statusState = permissionStatus,
                status = PermissionState.RequestPermissionState
            )
        }
    }
}

private fun setCallback(
    callbackState: MutableState<((Boolean) -> Unit)?>,
    callback: (Boolean) -> Unit,
) {
    callbackState.value = callback
}

internal fun getCallback(
    callbackState: MutableState<((Boolean) -> Unit)?>,
): ((Boolean) -> Unit)? = callbackState.value

private fun setStatus(
    statusState: MutableState<PermissionState>,
    status: PermissionState,
) {
    statusState.value = status
}

internal fun getStatus(
    statusState: MutableState<PermissionState>,
): PermissionState = statusState.value

/**
 * When the permission is refused, the callback is not called here; the denied sheet's outcome
 * (settings or dismiss) reports later.
 */
private fun onPermissionsResult(
    permission: PermissionType,
    context: Context,
    callbackState: MutableState<((Boolean) -> Unit)?>,
    statusState: MutableState<PermissionState>,
    permissions: Map<String, Boolean>,
) {
    val status: PermissionState = if (Permissions.isGranted(
            permission = permission,
            context = context
        )
    ) {
        val callback = getCallback(callbackState = callbackState)
        // The callback runs before the status is reset to HiddenState, so a status it sets is
        // overwritten by the setStatus below.
        callback?.invoke(true)

        PermissionState.HiddenState
    } else {
        PermissionState.PermissionDeniedState
    }

    setStatus(
        statusState = statusState,
        status = status
    )
}

/**
 * Whatever the user did in settings, this reports the current grant and always ends the flow in
 * HiddenState.
 */
internal fun onSingleResult(
    permission: PermissionType,
    context: Context,
    callbackState: MutableState<((Boolean) -> Unit)?>,
    statusState: MutableState<PermissionState>,
    result: ActivityResult,
) {
    val isGranted = Permissions.isGranted(
        permission = permission,
        context = context
    )

    getCallback(callbackState)?.invoke(isGranted)

    setStatus(
        statusState = statusState,
        status = PermissionState.HiddenState
    )
}

fun launchPermissionRequest(
    launcher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    permissionType: PermissionType,
    statusState: MutableState<PermissionState>,
) {
    // Leaving the rationale state first makes the sheet disappear on the next recomposition
    // instead of staying under the system dialog.
    setStatus(
        statusState = statusState,
        status = PermissionState.RequestingPermissionState,
    )

    launcher.launch(Permissions.permissionsFor(permissionType))
}

fun launchSettings(
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    statusState: MutableState<PermissionState>,
    intent: Intent,
) {
    // Leaving the denied state first hides its sheet while the settings screen is open.
    setStatus(
        statusState = statusState,
        status = PermissionState.ShowingSettingsState
    )

    launcher.launch(intent)
}

/**
 * Status is reset before the callback runs, so a callback that calls request() again keeps the
 * RequestPermissionState it sets.
 */
fun onDenyRationale(
    statusState: MutableState<PermissionState>,
    callbackState: MutableState<((Boolean) -> Unit)?>,
) {
    setStatus(
        statusState = statusState,
        status = PermissionState.HiddenState
    )

    getCallback(callbackState)?.invoke(false)
}

/**
 * Same steps and order as onDenyRationale, used for the denied sheet.
 */
fun onDismissRationale(
    statusState: MutableState<PermissionState>,
    callbackState: MutableState<((Boolean) -> Unit)?>,
) {
    setStatus(
        statusState = statusState,
        status = PermissionState.HiddenState
    )

    getCallback(callbackState)?.invoke(false)
}
