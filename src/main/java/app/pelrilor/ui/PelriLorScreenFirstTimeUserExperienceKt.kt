/*
 * Composable first-run screen for PelriLor, laid out as a scaffold with a fixed top bar, a bottom
 * bar supplied by the caller, and a centered, scrollable column holding an illustration, a title,
 * a description and a primary button. The button chains two permission requests and calls
 * onEnablePelriLorClicked only when both are granted. One remembered boolean, showRequestMessage,
 * is the state they share: the tap clears it, and it is set back to true on either denial.
 */
package app.pelrilor.ui

import app.permission2.PermissionType
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.composables.CardWrapper as ContentContainer
import components.PrimaryButton
import app.permission.requestPermission as rememberPermissionState
import com.cyrelor.android.hivedisk.R
import app.typography.AppTheme

@Composable
fun PelriLorScreenFirstTimeUserExperience(
    bottomNavigationBar: @Composable () -> Unit,
    onEnablePelriLorClicked: () -> Unit
) {
    // Starts true so the button's permission message is visible on first display; remember keeps
    // the value across recompositions of this composable.
    val showRequestMessage = remember { mutableStateOf(true) }

    Scaffold(
        modifier = Modifier.testTag("PHOTO_BACKUP_SCREEN_FIRST_TIME_USER_EXPERIENCE_TEST_TAG"),
        topBar = { PelriLorTopBar() },
        bottomBar = bottomNavigationBar,
        containerColor = AppTheme.colors.backgroundSecondary,
    ) { paddingValues ->
        ContentContainer(
            modifier = Modifier
                .padding(paddingValues)
                .background(AppTheme.colors.backgroundPrimary)
                .fillMaxSize(),
        ) {
            // verticalScroll lets the content scroll on short screens, while spacedBy with
            // CenterVertically keeps 20.dp gaps and centers the whole group vertically when it
            // fits.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 28.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(20.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Color.Unspecified leaves the illustration's own colors untinted, and the null
                // contentDescription marks it as decorative for accessibility services.
                Icon(
                    painter = painterResource(R.drawable.photo_backup_illustration),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 10.dp),
                    tint = Color.Unspecified,
                )
                Text(
                    text = stringResource(R.string.PHOTO_BACKUP_TITLE),
                    color = AppTheme.colors.textPrimary,
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.title,
                )
                Text(
                    text = stringResource(R.string.PHOTO_BACKUP_DESCRIPTION),
                    color = AppTheme.colors.textSecondary,
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.body,
                )
                // The click handler below captures these two handles, and the notification handle
                // is used only from inside the media callback, so the two requests run in a fixed
                // order.
                val requestPermission = rememberPermissionState(PermissionType.READ_EXTERNAL_MEDIA)
                val requestNotificationPermission = rememberPermissionState(PermissionType.NOTIFICATION)
                PrimaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    showMessage = showRequestMessage.value,
                    onActionButtonTap = {
                        // Media access first, then notifications; a denial shows the request again.
                        showRequestMessage.value = false
                        requestPermission.request {
                            // it is the grant result passed to the callback. For example, if media
                            // is granted but notification is denied, the inner else sets the
                            // message back to true and onEnablePelriLorClicked is not called.
                            if (it) {
                                requestNotificationPermission.request {
                                    if (it) {
                                        // Reached only when both results are true, so the message
                                        // stays hidden because the tap already set it to false.
                                        onEnablePelriLorClicked()
                                    } else {
                                        showRequestMessage.value = true
                                    }
                                }
                            } else {
                                // The notification request is never made when media access is
                                // denied.
                                showRequestMessage.value = true
                            }
                        }
                    },
                    message = stringResource(R.string.PERMISSION_REQUEST_ENABLE_PHOTO_BACKUP),
                )
            }
        }
    }
}
