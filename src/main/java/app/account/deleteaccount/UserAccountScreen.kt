/*
 * Shows the account settings page: a top bar with a back arrow, the user's name, email and avatar,
 * and rows for signing out and deleting the account. UserAccountScreen reads UiState from
 * SettingsViewModel and passes it, with navigation callbacks, to UserAccountScreenInternal, which
 * builds the Scaffold; the composables below it only render what they receive. Sign-out first
 * shows a confirmation dialog held in local state, while delete account navigates at once. Both
 * navigations call a view-model tracking method before the caller's callback.
 */
package app.account.deleteaccount

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyrelor.android.hivedisk.R
import app.settings.SettingsViewModel
import app.settings.UiState
import com.cyrelor.android.modules.logger.di.Log
import app.ui.composables.CardWrapper
import app.ui.composables.CustomTopAppBar
import app.ui.composables.NavigationIcon
import app.ui.composables.TextSource
import app.ui.composables.UserDetails
import ui.dialog.SignOutConfirmationDialog
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import settings.composables.EntryRow
import app.typography.AppTheme
import theme.Tone

/**
 * Entry point that connects the view model to the stateless layout; the view model defaults to one
 * built by SettingsViewModel.VIEW_MODEL_FACTORY.
 */
@Composable
fun UserAccountScreen(
    viewModel: SettingsViewModel = viewModel(factory = SettingsViewModel.VIEW_MODEL_FACTORY),
    bottomNavigationBar: @Composable () -> Unit,
    navigateUp: () -> Unit,
    onNavigateToDeleteAccountScreen: () -> Unit,
    onNavigateToSignOutScreen: () -> Unit,
) {
    // Collects the state flow only while the lifecycle is at least started, and recomposes on each
    // new UiState.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Each navigation lambda records its event on the view model first and then runs the caller's
    // callback, so tracking happens before the screen changes.
    UserAccountScreenInternal(
        bottomNavigationBar = bottomNavigationBar,
        navigateUp = navigateUp,
        onNavigateToDeleteAccountScreen = {
            viewModel.trackNavigationToDeleteAccount()
            onNavigateToDeleteAccountScreen()},
        onNavigateToSignOutScreen = {
            viewModel.trackSignOutScreenOpen()
            onNavigateToSignOutScreen()},
        uiState = uiState,
    )
}

/**
 * Takes state and callbacks only, with no view model; uiState may be null, and every reader below
 * handles that.
 */
@Composable
fun UserAccountScreenInternal(
    bottomNavigationBar: @Composable () -> Unit,
    navigateUp: () -> Unit,
    onNavigateToDeleteAccountScreen: () -> Unit,
    onNavigateToSignOutScreen: () -> Unit,
    uiState: UiState?,
){
    // The Scaffold's inner padding is passed down so the content is not drawn under the top or
    // bottom bar.
    Scaffold(
        topBar = { UserAccountTopBar(navigateUp = navigateUp) },
        bottomBar = bottomNavigationBar,
		containerColor = AppTheme.colors.background,
    ) { padding ->
        UserAccountContent(
            uiState = uiState,
            onNavigateToDeleteAccountScreen = onNavigateToDeleteAccountScreen,
            onNavigateToSignOutScreen = onNavigateToSignOutScreen,
            padding = padding,
        )
    }
}

@Composable
private fun UserAccountContent(
    uiState: UiState?,
    onNavigateToDeleteAccountScreen: () -> Unit,
    onNavigateToSignOutScreen: () -> Unit,
    padding: PaddingValues
){
    // Padding comes before background, so the surface colour fills only the area inside the
    // Scaffold's bars.
    CardWrapper(modifier = Modifier.padding(padding).background(AppTheme.colors.surface).fillMaxSize()) {
        UserAccountDetails(
            uiState = uiState,
            onNavigateToDeleteAccountScreen = onNavigateToDeleteAccountScreen,
            onNavigateToSignOutScreen = onNavigateToSignOutScreen,
        )
    }
}

@Composable
private fun UserAccountDetails(
    uiState: UiState?,
    onNavigateToDeleteAccountScreen: () -> Unit,
    onNavigateToSignOutScreen: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 20.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        // The flag is remembered here, so it is lost if this Column leaves composition, and the
        // dialog then starts closed.
        var showSignOutDialog by remember { mutableStateOf(false) }

        if(showSignOutDialog) {
            // A null uiState compares unequal to true, so it shows the plain sign-out message.
            SignOutConfirmationDialog(
                // The message depends on whether contribution is enabled
                text = if (uiState?.isContributionEnabled == true) stringResource(R.string.sign_out_confirmation_contribution_message) else stringResource(R.string.sign_out_confirmation_message),
                onConfirm = {
                    Log.i("[SETTINGS] Confirmed sign out.")
                    onNavigateToSignOutScreen()
                    showSignOutDialog = false
                },
                onDismiss = {
                    Log.i("[SETTINGS] Dismissed sign out confirmation dialog.")
                    showSignOutDialog = false
                })
        }
        // A null uiState or user gives empty strings for the name, email and avatar URL, so
        // UserDetails is still drawn.
        Row(modifier = Modifier.padding(horizontal = 16.dp)) {
            val user = uiState?.user
            UserDetails(
                modifier = Modifier
                    .background(AppTheme.colors.cardBackground, RoundedCornerShape(8.dp))
                    .fillMaxWidth(),
                backgroundColor = AppTheme.colors.cardBackground,
                horizontalPadding = 16.dp,
                verticalPadding = 16.dp,
                userName = user?.name ?: "", userEmail = user?.email ?: "", userAvatarUrl = user?.avatarUrl ?: "")
        }
        // This row does not navigate. It only opens the confirmation dialog, and navigation runs
        // from the dialog's confirm action.
        EntryRow(
            tone = null,
            icon = R.drawable.ic_sign_out,
            iconTint = AppTheme.colors.onSurface,
            onClick = {
                Log.v("[SETTINGS] Sign out menu item clicked.")
                showSignOutDialog = true
            },
            title = stringResource(R.string.sign_out),
        )
        // Unlike sign-out, this row calls the delete-account navigation directly, with no dialog.
        // The test tag lets UI tests find the row.
        EntryRow(
            tone = Tone.Danger,
            icon = R.drawable.ic_trash,
            iconTint = AppTheme.colors.error,
            onClick = onNavigateToDeleteAccountScreen,
            testTag = "USER_ACCOUNT_SCREEN_DELETE_ACCOUNT_TEST_TAG",
            title = stringResource(R.string.delete_account),
        )
    }
}

@Composable
private fun UserAccountTopBar(navigateUp: () -> Unit){
    // The back arrow calls navigateUp, and the title comes from a string resource.
    CustomTopAppBar(
        navigationIcon = NavigationIcon.IconButton(imageVector = Icons.AutoMirrored.Filled.ArrowBack, onClick = navigateUp),
        title = TextSource.SingleLineValue.ResourceValue(R.string.user_account),
    )
}
