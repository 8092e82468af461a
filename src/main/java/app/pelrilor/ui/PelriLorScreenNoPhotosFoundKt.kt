/*
 * Renders the photo backup screen shown when no photos are found, inside a Scaffold with the
 * caller's bottom bar and a top bar taken from NoPhotosFoundComposableSingletons. The body has the
 * same layout as the coming-soon placeholder: an illustration, a title and two description lines,
 * plus a full-width button. Two permission requesters are obtained during composition. The
 * button's click chains them through nested callbacks, so each request starts only after the
 * previous one has reported a grant. A remembered flag records whether the flow is currently
 * waiting for a fresh button press.
 */
package app.pelrilor.ui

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
import androidx.compose.runtime.MutableState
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
import app.permission.requestPermission as rememberPermissionRequester
import app.permission2.PermissionType
import app.typography.AppTheme
import app.ui.composables.CardWrapper as FeatureScreenLayout
import components.PrimaryButton
import com.cyrelor.android.hivedisk.R

/**
 * Empty-state screen whose button asks for media access, then notification access, and calls
 * onEnablePelriLorClicked only when both are granted.
 */
@Composable
fun PelriLorScreenNoPhotosFound(
    bottomNavigationBar: @Composable () -> Unit,
    onEnablePelriLorClicked: () -> Unit
) {
    // Cleared when the permission flow starts, set again when a permission is denied
    val pending: MutableState<Boolean> = remember { mutableStateOf(true) }

    // The test tag lets UI tests find this screen. containerColor is the secondary background,
    // while the inner layout paints the primary one. The secondary colour shows only in the area
    // outside paddingValues.
    Scaffold(
        modifier = Modifier.testTag("PHOTO_BACKUP_SCREEN_NO_PHOTOS_FOUND_TEST_TAG"),
        topBar = NoPhotosFoundComposableSingletons.topBar,
        bottomBar = bottomNavigationBar,
        containerColor = AppTheme.colors.secondaryBackgroundColor(),
        content = { paddingValues ->
            FeatureScreenLayout(
                modifier = Modifier
                    .padding(paddingValues)
                    .background(
                        AppTheme.colors.primaryBackgroundColor()
                    )
                    .fillMaxSize()
            ) {
                // fillMaxSize before verticalScroll makes the column at least viewport height.
                // CenterVertically centres content that fits, and content that is too tall scrolls
                // instead.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 28.dp)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(20.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        painter = painterResource(R.drawable.photo_backup_illustration),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 10.dp),
                        tint = Color.Unspecified
                    )
                    Text(
                        text = stringResource(R.string.photo_backup_no_photos_found_title),
                        color = AppTheme.colors.primaryTextColor(),
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.title()
                    )
                    // This inner column sets no horizontalAlignment, so the two texts sit at its
                    // start edge. textAlign centres lines only within each text's own width.
                    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                        Text(
                            text = stringResource(R.string.photo_backup_no_photos_found_description_1),
                            color = AppTheme.colors.secondaryTextColor(),
                            textAlign = TextAlign.Center,
                            style = AppTheme.typography.body()
                        )
                        // Both description lines use the body style here, whereas the coming-soon
                        // screen uses bodySecondary for its second line.
                        Text(
                            text = stringResource(R.string.photo_backup_no_photos_found_description_2),
                            color = AppTheme.colors.secondaryTextColor(),
                            textAlign = TextAlign.Center,
                            style = AppTheme.typography.body()
                        )
                    }

                    // Both requesters are created during composition, before the button, so the
                    // click handler only calls request on them.
                    val mediaPermission = rememberPermissionRequester(PermissionType.READ_EXTERNAL_MEDIA)
                    val notificationPermission = rememberPermissionRequester(PermissionType.NOTIFICATION)

                    // For example, if media is granted but notification is denied, the flag
                    // returns to true and the enable callback is not called. If media is denied,
                    // the notification request never starts.
                    PrimaryButton(
                        modifier = Modifier.fillMaxWidth(),
                        onClick = {
                            pending.value = false
                            mediaPermission.request(true) { granted: Boolean ->
                                if (granted) {
                                    // This call is nested inside the media callback, so
                                    // notification access is requested only after the media result
                                    // comes back granted.
                                    notificationPermission.request { notificationGranted: Boolean ->
                                        if (notificationGranted) {
                                            // Reached only when both results are granted in the
                                            // same press.
                                            onEnablePelriLorClicked()
                                        } else {
                                            // Either denial ends the flow without calling
                                            // onEnablePelriLorClicked. Pressing the button
                                            // again restarts it from the media request.
                                            pending.value = true
                                        }
                                    }
                                } else {
                                    // When media is denied, the notification requester is not used
                                    // at all for this press.
                                    pending.value = true
                                }
                            }
                        },
                        text = stringResource(R.string.photo_backup_no_photos_found_button)
                    )
                }
            }
        }
    )
}
