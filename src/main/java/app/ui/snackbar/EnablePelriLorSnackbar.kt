/*
 * Shows a snackbar whose enable action asks for media read permission and then notification
 * permission, in that order, and calls onEnableClicked only when both are granted. One remembered
 * Boolean state is shared by the enable link and the close button. A click on either sets it to
 * false, which disables both buttons while a request or close is under way. A denial at either
 * step sets it back to true so the user can try again. Two small extension functions read and
 * write that state.
 */
package app.ui.snackbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.files.ui.Strings
import app.permission.PermissionRequest as PermissionRequester
import app.permission.requestPermission
import app.permission2.PermissionType
import app.typography.AppTheme
import app.typography.Drawables
import app.ui.composables.ImageButton
import app.ui.composables.TextButtonLink3LabelLargeStrong

// Displays a snackbar prompting the user to enable photo backup.
@Composable
fun EnablePelriLorSnackbar(
    modifier: Modifier = Modifier,
    onCloseClicked: () -> Unit,
    onEnableClicked: () -> Unit
) {
    // Starts as true and is kept across recompositions; it is passed down as MutableState so the
    // content can both read it and change it.
    val enabled = remember { mutableStateOf(true) }
    Snackbar(
        modifier = modifier,
        content = {
            EnablePelriLorSnackbarContent(
                onEnableClicked = onEnableClicked,
                onCloseClicked = onCloseClicked,
                enabled = enabled,
            )
        },
    )
}

// Displays the content of the Enable Photo Backup snackbar.
@Composable
private fun EnablePelriLorSnackbarContent(
    onEnableClicked: () -> Unit,
    onCloseClicked: () -> Unit,
    enabled: MutableState<Boolean>,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(Strings.enablePelriLorTitle),
            color = AppTheme.colors.primaryText,
            style = AppTheme.typography.titleSmall,
        )
        Text(
            text = stringResource(Strings.enablePelriLorMessage),
            color = AppTheme.colors.secondaryText,
            style = AppTheme.typography.bodySmall,
        )
        Divider(
            color = AppTheme.colors.divider,
        )
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both requesters are obtained here and captured by the click lambda below, which uses
            // them one after the other.
            val readMediaRequester: PermissionRequester = requestPermission(PermissionType.READ_EXTERNAL_MEDIA)
            val notificationPermissionRequester: PermissionRequester = requestPermission(PermissionType.NOTIFICATION)

            // A weight with fill = false lets the link shrink to leave room for the close icon
            // without being forced to take all the remaining width.
            TextButtonLink3LabelLargeStrong(
                modifier = Modifier
                    .weight(1f, fill = false),
                enabled = enabled.isEnabled(),
                onClick = {
                    enabled.setEnabled(false)

                    // STEP 1: Request permission to *READ* photos.
                    readMediaRequester.request { readMediaReadExternalGranted ->

                        // SUCCESS: Permission was granted.
                        if (readMediaReadExternalGranted) {

                            // STEP 2: Request permission to *POST NOTIFICATIONS*.
                            notificationPermissionRequester.request { notificationPermissionGranted ->
                                // SUCCESS: Permission was granted, proceed with enabling photo backup.
                                if (notificationPermissionGranted) {
                                    // Reached only after both permissions are granted; the state
                                    // stays false, so both buttons remain disabled after a
                                    // successful enable.
                                    onEnableClicked()
                                }

                                // FAILURE: Permission was denied.
                                else {
                                    // Notification permission was denied after media access was
                                    // granted, so the buttons are enabled again and the next click
                                    // restarts from the media request.
                                    enabled.setEnabled(true)
                                }
                            }
                        }

                        // FAILURE: Permission was denied.
                        else {
                            // Media access was denied, so notification permission is never
                            // requested and the buttons are enabled again.
                            enabled.setEnabled(true)
                        }
                    }
                },
                text = stringResource(Strings.enablePelriLorAction),
            )
            // Disables both buttons before reporting the close, and nothing here sets the state
            // back to true.
            ImageButton(
                enabled = enabled.isEnabled(),
                icon = ImageVector.vectorResource(id = Drawables.icClose),
                onClick = {
                    enabled.setEnabled(false)
                    onCloseClicked()
                },
            )
        }
    }
}

/**
 * Returns the current value; a read during composition makes that composition recompose when the
 * value changes.
 */
fun MutableState<Boolean>.isEnabled(): Boolean {
    return this.value
}

/**
 * Writes the value, which recomposes any reader; for example, false disables both buttons in the
 * snackbar above.
 */
fun MutableState<Boolean>.setEnabled(s: Boolean) {
    this.value = s
}
