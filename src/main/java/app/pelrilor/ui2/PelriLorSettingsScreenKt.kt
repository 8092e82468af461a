/*
 * A settings screen with two toggle rows for a backup feature. A stateless inner screen draws the
 * rows from a nullable UI state, and a stateful wrapper supplies the view model's state and
 * methods to it. Turning the feature on first asks for media access and then for notification
 * access, and only then calls the enable callback. A shared local flag locks both switches while
 * those requests run. On resume, the feature is turned off if media access has been lost, and the
 * mobile data row stays dimmed and locked until the feature is on.
 */
package app.pelrilor.ui2

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.permission.requestPermission as rememberPermissionState
import app.permission2.PermissionType
import com.cyrelor.android.hivedisk.R
import app.typography.AppTheme
import app.ui.composables.CardWrapper
import app.ui.composables.CustomTopAppBar
import app.ui.composables.NavigationIcon
import app.ui.composables.SwitchWrapper
import app.ui.composables.TextSource
import com.cyrelor.android.modules.logger.di.Log
import ui.lifecycle.OnResumeEffect

/**
 * Draws one row with an icon, a label and a switch. `enabled` sets the row to full or half opacity
 * and also gates the switch, while `switchEnabled` only gates the switch. The switch accepts input
 * only when both are true, so enabled=true with switchEnabled=false gives a fully opaque row whose
 * switch is locked.
 */
@Composable
fun Entry(
    modifier: Modifier = Modifier,
    icon: Int,
    text: String,
    enabled: Boolean,
    checked: Boolean,
    switchEnabled: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    Row(
        modifier = modifier.alpha(if (enabled) 1.0f else 0.5f).fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.padding(16.dp).size(24.dp),
            tint = AppTheme.colors.iconPrimary,
        )
        // The weight of 1 gives the label all the width left between the fixed-size icon and the
        // switch, which pushes the switch to the end of the row.
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp).weight(1.0f),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body,
        )
        SwitchWrapper(
            Modifier.padding(start = 16.dp, top = 12.dp, end = 24.dp, bottom = 12.dp),
            checked,
            enabled && switchEnabled,
            onCheckedChange,
        )
    }
}

/**
 * Collects the view model's state with lifecycle awareness and passes its four enable and disable
 * methods through as callbacks, so the inner screen never touches the view model directly.
 */
@Composable
fun PelriLorSettingsScreen(
    viewModel: PelriLorViewModel = viewModel(factory = PelriLorViewModel.factory),
    bottomNavigationBar: @Composable () -> Unit,
    onNavigateBack: () -> Unit,
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    PelriLorSettingsScreenInternal(
        bottomNavigationBar = bottomNavigationBar,
        onNavigateBack = onNavigateBack,
        onMobileDataDisabled = viewModel::disableMobileDataForPelriLor,
        onMobileDataEnabled = viewModel::enableMobileDataForPelriLor,
        onPelriLorDisabled = viewModel::disablePelriLor,
        onPelriLorEnabled = viewModel::enablePelriLor,
        uiState = uiState,
    )
}

/**
 * A null `uiState` is read as everything being off: both switches show unchecked, the mobile data
 * row is dimmed, and the resume check does nothing.
 */
@Composable
fun PelriLorSettingsScreenInternal(
    bottomNavigationBar: @Composable () -> Unit,
    onNavigateBack: () -> Unit,
    onMobileDataDisabled: (Context) -> Unit,
    onMobileDataEnabled: (Context) -> Unit,
    onPelriLorDisabled: (Context) -> Unit,
    onPelriLorEnabled: (Context) -> Unit,
    uiState: PelriLorUiState?,
) {
    val context = LocalContext.current
    // Switches stay locked while a permission request is in progress
    var isSwitchEnabled by remember { mutableStateOf(true) }
    Scaffold(
        topBar = {
            CustomTopAppBar(
                navigationIcon = NavigationIcon.IconButton(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    onClick = onNavigateBack,
                ),
                title = TextSource.SingleLineValue.ResourceValue(R.string.photo_backup_settings_title),
            )
        },
        bottomBar = bottomNavigationBar,
        containerColor = AppTheme.colors.backgroundPrimary,
    ) { padding ->
        CardWrapper(
            modifier = Modifier
                .padding(padding)
                .background(AppTheme.colors.backgroundSecondary)
                .fillMaxSize(),
        ) {
            Column(
                modifier = Modifier
                    .padding(vertical = 20.dp)
                    .verticalScroll(rememberScrollState()),
            ) {
                Text(
                    text = stringResource(R.string.photo_backup_settings_header),
                    modifier = Modifier.padding(horizontal = 16.dp).padding(bottom = 16.dp),
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.body,
                )
                val mediaPermission = rememberPermissionState(PermissionType.READ_EXTERNAL_MEDIA)
                val notificationPermission = rememberPermissionState(PermissionType.NOTIFICATION)
                // Media access may have been revoked while the screen was in the background
                OnResumeEffect {
                    // This disables the feature only when the state is loaded, the feature is on
                    // and media access is not granted; otherwise a resume has no effect.
                    if (uiState != null && uiState.isPelriLorEnabled && !mediaPermission.isGranted) {
                        Log.w("[PHOTO_BACKUP] Media permissions revoked")
                        onPelriLorDisabled(context)
                    }
                }
                Entry(
                    icon = R.drawable.photo_backup,
                    text = stringResource(R.string.photo_backup_enable),
                    enabled = true,
                    checked = uiState?.isPelriLorEnabled ?: false,
                    switchEnabled = isSwitchEnabled,
                    onCheckedChange = { checked ->
                        if (checked) {
                            // The lock is set before the first request so further taps cannot
                            // start overlapping requests. Every outcome clears it again: a media
                            // denial clears it at the else branch, and a notification answer
                            // clears it whether it was granted or not.
                            isSwitchEnabled = false
                            mediaPermission.request { mediaGranted ->
                                if (mediaGranted) {
                                    notificationPermission.request { notificationGranted ->
                                        if (notificationGranted) {
                                            // The switch's checked value comes only from
                                            // `uiState`, so it appears on only after the view
                                            // model reports the feature as enabled. If
                                            // notification access is denied, the feature stays
                                            // off.
                                            onPelriLorEnabled(context)
                                        }
                                        isSwitchEnabled = true
                                    }
                                } else {
                                    isSwitchEnabled = true
                                }
                            }
                        } else {
                            // Turning the feature off needs no permission, so the callback runs at
                            // once.
                            onPelriLorDisabled(context)
                        }
                    },
                )
            }
            HorizontalDivider(color = AppTheme.colors.divider)
            // `enabled` follows the feature flag, so while the feature is off this row is
            // half-transparent and its switch cannot be used. The row also shares the permission
            // lock with the row above. Each change goes straight to the matching mobile data
            // callback.
            Entry(
                icon = R.drawable.mobile_data,
                text = stringResource(R.string.photo_backup_mobile_data),
                enabled = uiState?.isPelriLorEnabled ?: false,
                checked = uiState?.isMobileDataEnabled ?: false,
                switchEnabled = isSwitchEnabled,
                onCheckedChange = { checked ->
                    if (checked) {
                        onMobileDataEnabled(context)
                    } else {
                        onMobileDataDisabled(context)
                    }
                },
            )
            HorizontalDivider(color = AppTheme.colors.divider)
        }
    }
}
