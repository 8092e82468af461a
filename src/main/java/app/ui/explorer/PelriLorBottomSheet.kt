/*
 * Runs a first-run bottom sheet as a small state machine held in a remembered MutableState.
 * Confirming the sheet asks for read-media permission, then notification permission, and then
 * calls onAccept. A callback enters each permission step by writing its Request state, and the
 * next composition switches it to its Requesting state before the system request is made. Any
 * denial brings the sheet back, while dismissing or the caller clearing isVisible returns to
 * Hidden.
 */
package app.ui.explorer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import app.files.ui2.PelriLorStrings
import app.permission.requestPermission
import app.permission2.PermissionType
import app.typography.Drawables
import bottomsheet.BottomSheet

@Composable
fun PelriLorFirstTimeUserExperienceBottomSheet(
    isVisible: Boolean,
    onAccept: () -> Unit,
    onDismiss: () -> Unit,
    onTrackPelriLorIntro: () -> Unit,
) {
    // Starts as Hidden, so the first composition with isVisible true counts as the sheet
    // appearing.
    val step = remember { mutableStateOf(PelriLorState.Hidden) }
    val readMediaPermissionState = requestPermission(PermissionType.READ_EXTERNAL_MEDIA)
    val notificationPermissionState = requestPermission(PermissionType.NOTIFICATION)

    when {
        // Fires the intro tracking callback each time the step leaves Hidden while isVisible is
        // true, including after a dismissal if the caller keeps isVisible set.
        currentStep(step) == PelriLorState.Hidden && isVisible -> {
            onTrackPelriLorIntro()
            setStep(step, PelriLorState.Visible)
        }
        currentStep(step) != PelriLorState.Hidden && !isVisible -> setStep(step, PelriLorState.Hidden)
    }

    when (currentStep(step)) {
        PelriLorState.Visible -> {
            BottomSheet(
                image = ImageVector.vectorResource(com.cyrelor.android.hivedisk.R.drawable.photo_backup_illustration),
                title = stringResource(PelriLorStrings.title),
                message = stringResource(PelriLorStrings.message),
                confirmText = stringResource(PelriLorStrings.confirm),
                onConfirm = remember { { requestReadMediaPermission(step) } },
                onDismiss = remember(onDismiss) { { dismissSheet(onDismiss, step) } },
            )
        }
        PelriLorState.RequestReadExternalMediaPermission -> {
            // Switching to Requesting before calling request sends later compositions to the else
            // branch, so the request is not issued again.
            setStep(step, PelriLorState.RequestingReadExternalMediaPermission)
            // A grant moves on to the notification request, and a denial shows the sheet again.
            readMediaPermissionState.request(
                callback = remember { { isSuccessful: Boolean -> onNotificationPermissionResult(step, isSuccessful) } },
            )
        }
        PelriLorState.RequestNotificationPermission -> {
            setStep(step, PelriLorState.RequestingNotificationPermission)
            notificationPermissionState.request(
                callback = remember(onAccept) {
                    {
                            isSuccessful: Boolean ->
                        onPermissionResult(onAccept, step, isSuccessful)
                    }
                },
            )
        }
        else -> {
            // Nop
        }
    }
}

private fun currentStep(step: MutableState<PelriLorState>): PelriLorState = step.value

private fun onPermissionResult(
    onAccept: () -> Unit,
    step: MutableState<PelriLorState>,
    isSuccessful: Boolean,
) {
    // Only a granted notification permission finishes the flow, and the step is set to Hidden
    // before onAccept runs.
    if (isSuccessful) {
        setStep(step, PelriLorState.Hidden)
        onAccept()
    } else {
        setStep(step, PelriLorState.Visible)
    }
}

private fun setStep(step: MutableState<PelriLorState>, newStep: PelriLorState) {
    step.value = newStep
}

private fun requestReadMediaPermission(step: MutableState<PelriLorState>) {
    setStep(step, PelriLorState.RequestReadExternalMediaPermission)
}

private fun dismissSheet(onDismiss: () -> Unit, step: MutableState<PelriLorState>) {
    setStep(step, PelriLorState.Hidden)
    onDismiss()
}

private fun onNotificationPermissionResult(
    step: MutableState<PelriLorState>,
    isSuccessful: Boolean
) {
    if (isSuccessful) {
        setStep(step, PelriLorState.RequestNotificationPermission)
    } else {
        setStep(step, PelriLorState.Visible)
    }
}
