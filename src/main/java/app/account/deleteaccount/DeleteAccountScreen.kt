/*
 * Shows the account deletion screen and reacts to the view model's deletion result and progress.
 * The public composable observes two LiveData streams from the view model and passes them, with
 * view model method references, to a private composable that keeps no state of its own. Depending
 * on the result, the private composable shows an error view, a confirmation dialog or a failure
 * alert that cannot be dismissed, or it triggers tracking and sign-out navigation once deletion is
 * reported. The scaffold with the warning text, the delete button and the support contact is
 * composed beneath these in every case. While progress reports deleting, a loading indicator takes
 * the place of the delete button.
 */
package app.account.deleteaccount

import android.text.SpannableString
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.intent.IntentLauncher
import app.typography.AppTheme
import app.ui.composables.AlertDialogWarning
import app.ui.composables.CardWrapper
import app.ui.composables.CustomTopAppBar
import app.ui.composables.ErrorStateContent
import app.ui.composables.LoadingIndicator
import app.ui.composables.NavigationIcon
import app.ui.composables.TextSource.SingleLineValue.ResourceValue as SingleLineResourceId
import app.ui.composables.TextButtonErrorLabelLargeStrong as TextButtonErrorContent
import app.ui.composables.TextButtonLink3LabelLargeStrong
import ui.dialog.DeleteAccountConfirmationDialog
import app.typography.getSimpleAnnotatedString as buildSimpleAnnotatedString
import app.account3.AccountDeleteViewModel
import app.account3.DeleteProgress
import app.account3.DeleteResult
import com.cyrelor.android.hivedisk.R

/**
 * The view model defaults to one built by its own factory; callers and tests can pass another
 * instance.
 */
@Composable
fun DeleteAccountScreen(
    viewModel: AccountDeleteViewModel = viewModel(factory = AccountDeleteViewModel.factory),
    bottomNavigationBar: @Composable () -> Unit,
    navigateUp: () -> Unit,
    onNavigateToSignOutScreen: () -> Unit
) {
    // observeAsState without an initial value yields null until the LiveData has a value, so both
    // values reach the internal composable as nullable.
    val deleteAccountState by viewModel.state.observeAsState()
    val deleteAccountProgress by viewModel.status.observeAsState()

    // The delete button's onDone first calls reset and then records the confirmation event, in
    // that order.
    DeleteAccountScreenInternal(
        state = deleteAccountState,
        progress = deleteAccountProgress,
        bottomNavigationBar = bottomNavigationBar,
        clearState = viewModel::clearState,
        deleteAccount = viewModel::deleteAccount,
        onDone = {
            viewModel.reset()
            viewModel.trackDeleteConfirmation()
        },
        navigateUp = navigateUp,
        onNavigateToSignOutScreen = onNavigateToSignOutScreen,
        trackDeleteIntent = viewModel::trackDeleteIntent
    )
}

@Composable
private fun DeleteAccountScreenInternal(
    state: DeleteResult?,
    progress: DeleteProgress?,
    bottomNavigationBar: @Composable () -> Unit,
    clearState: () -> Unit,
    deleteAccount: () -> Unit,
    onDone: () -> Unit,
    navigateUp: () -> Unit,
    onNavigateToSignOutScreen: () -> Unit,
    trackDeleteIntent: () -> Unit
) {
    // The context is read once here and used both to load styled resource text and to launch the
    // mail intent.
    val context = LocalContext.current

    // Each branch is composed in addition to the scaffold below, not in place of it. A null result
    // means nothing has been observed yet and adds nothing.
    when (state) {
        // Retry only clears the result and does not start the deletion again by itself.
        DeleteResult.Outcome.ErrorOccurred -> {
            ErrorStateContent(
                onRetry = { clearState() }
            )
        }

        DeleteResult.Outcome.Idle -> {
            // Confirm clears the result before starting deletion, so the dialog leaves composition
            // as the request begins. Dismiss only clears the result.
            DeleteAccountConfirmationDialog(
                onConfirm = {
                    clearState()
                    deleteAccount()
                },
                onDismiss = { clearState() }
            )
        }

        DeleteResult.Outcome.Failed -> {
            // Because the alert cannot be dismissed, its confirm button, which clears the result,
            // is the only way to close it.
            AlertDialogWarning(
                title = stringResource(R.string.delete_account_failed_title),
                description = stringResource(R.string.delete_account_failed_message),
                confirmButtonTitle = stringResource(R.string.delete_account_failed_confirm),
                onConfirm = clearState,
                dismissable = false
            )
        }

        DeleteResult.Outcome.Deleted -> {
            // Keyed on Unit, the effect runs once per entry into the Deleted branch, so
            // recompositions that keep the same result do not repeat tracking or navigation. If
            // the result leaves Deleted and later returns, the effect runs again.
            LaunchedEffect(Unit) {
                trackDeleteIntent()
                onNavigateToSignOutScreen()
            }
        }

        null -> {}
    }

    Scaffold(
        topBar = {
            CustomTopAppBar(
                navigationIcon = NavigationIcon.IconButton(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    onClick = navigateUp,
                ),
                title = SingleLineResourceId(R.string.delete_account_title)
            )
        },
        bottomBar = bottomNavigationBar,
        containerColor = AppTheme.colors.background
    ) { padding ->
        CardWrapper(
            modifier = Modifier
                .padding(padding)
                .background(AppTheme.colors.surface)
                .fillMaxSize()
        ) {
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // context.getText keeps the resource's spans, unlike stringResource, which returns
                // a plain String. The spanned text is wrapped as a SpannableString and handed to
                // the helper with the strong and regular body styles.
                Text(
                    text = buildSimpleAnnotatedString(
                        "DELETE_ACCOUNT_SCREEN_WARNING_ANNOTATION",
                        AppTheme.typography.bodyLargeStrong.toSpanStyle(),
                        SpannableString.valueOf(context.getText(R.string.delete_account_warning)),
                        AppTheme.typography.bodyLarge.toSpanStyle()
                    ),
                    color = AppTheme.colors.onBackground,
                    textAlign = TextAlign.Center,
                )

                // Only the Deleting value hides the button. A null progress or any other value
                // shows it.
                if (progress == DeleteProgress.Deleting) {
                    LoadingIndicator(modifier = Modifier.fillMaxWidth())
                } else {
                    // The fixed test tag lets UI tests find the delete button regardless of its
                    // localized label.
                    TextButtonErrorContent(
                        text = stringResource(R.string.delete_account_request),
                        onClick = onDone,
                        modifier = Modifier
                            .fillMaxWidth()
                            .testTag("DELETE_ACCOUNT_SCREEN_REQUEST_DELETE_ACCOUNT_TEST_TAG"),
                        icon = ImageVector.vectorResource(id = R.drawable.ic_delete_account)
                    )
                }

                // Support contact
                Column(
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(id = R.string.delete_account_support),
                        style = AppTheme.typography.bodyMedium.copy(
                            color = AppTheme.colors.onSurfaceVariant,
                            textAlign = TextAlign.Center
                        )
                    )
                    // Tapping opens a mail composer through IntentLauncher with the shown
                    // recipient and an empty subject.
                    TextButtonLink3LabelLargeStrong(
                        text = "support@vendor.example",
                        onClick = {
                            IntentLauncher.sendMail(context, recipient = "support@vendor.example", subject = "")
                        }
                    )
                }
            }
        }
    }
}
