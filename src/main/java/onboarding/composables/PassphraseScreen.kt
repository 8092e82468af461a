/*
 * Renders the onboarding passphrase step from two LiveData streams on OnboardingViewModel. The
 * operation stream drives one-shot outcomes, and the navigation state picks the visible screen.
 * PassphraseScreen observes both as Compose state and passes view model method references down as
 * callbacks, so the inner composable holds no state of its own. The two conditional chains are
 * evaluated independently, so an operation result such as the error screen or Referral can be
 * composed alongside a navigation screen.
 */
package onboarding.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import app.event.Event
import app.onboarding2.OnboardingOperation
import app.onboarding2.OnboardingState
import app.onboarding2.OnboardingViewModel
import Cb.ValidatePassphraseScreen
import app.ui.composables.ErrorScreen
import app.ui.composables.LoadingScreen
import app.workspace.composables.CreateWorkspaceScreen
import androidx.window.core.layout.WindowHeightSizeClass
import ui.lifecycle.OnLifecycleEventResumed

@Composable
internal fun PassphraseScreen(
    viewModel: OnboardingViewModel = viewModel(factory = OnboardingViewModel.FACTORY),
    presentationMode: WindowHeightSizeClass,
    onCompleted: () -> Unit,
    onNavigateToSignOutScreen: () -> Unit,
) {
    // observeAsState starts at null, which matches no branch below, so only the resume hook runs
    // until each LiveData has a value.
    val operation by viewModel.operation.observeAsState()
    val navigation by viewModel.navigation.observeAsState()
    PassphraseScreenInternal(
        consumeUiEvent = viewModel::clearOperation,
        presentationMode = presentationMode,
        loadWorkspace = viewModel::resolveWorkspace,
        onCompleted = onCompleted,
        onCreatePassphraseScreenCompleted = viewModel::checkReferrer,
        onNavigateToSignOutScreen = onNavigateToSignOutScreen,
        onReferralCompleted = viewModel::resetOperation,
        trackAnalyticsEvent = viewModel::handleEvent,
        onValidatePassphraseScreenCompleted =
            viewModel::cancelOperation,
        operation = operation,
        navigation = navigation,
    )
}

@Composable
private fun PassphraseScreenInternal(
    consumeUiEvent: () -> Unit = {},
    presentationMode: WindowHeightSizeClass = WindowHeightSizeClass.MEDIUM,
    loadWorkspace: () -> Unit = {},
    onCompleted: () -> Unit = {},
    onCreatePassphraseScreenCompleted: () -> Unit = {},
    onNavigateToSignOutScreen: () -> Unit = {},
    onReferralCompleted: () -> Unit = {},
    trackAnalyticsEvent: (Event.Auth) -> Unit = {},
    onValidatePassphraseScreenCompleted: () -> Unit = {},
    operation: OnboardingOperation? = null,
    navigation: OnboardingState? =
        OnboardingState.Navigation.PassphraseStep.MissingReferrer,
) {
    // Runs loadWorkspace each time the lifecycle reaches resumed, so the workspace is resolved
    // again whenever the screen returns to the foreground, not only on first composition.
    OnLifecycleEventResumed { loadWorkspace() }
    if (operation == OnboardingOperation.Pending) {
        // Keyed on Unit, the effect runs once per entry into the Pending branch, and
        // consumeUiEvent is called last so the analytics event and onCompleted fire before the
        // operation is consumed.
        LaunchedEffect(Unit) {
            trackAnalyticsEvent(Event.Auth.OnboardAllSet)
            onCompleted()
            consumeUiEvent()
        }
    } else if (operation == OnboardingOperation.Failed.Errored.WorkspaceLoadFailed) {
        // The retry action first consumes the failed operation, which removes this error screen,
        // then requests the workspace again.
        ErrorScreen {
            consumeUiEvent()
            loadWorkspace()
        }
    } else if (operation == OnboardingOperation.Succeeded) {
        Referral(
            consumeUiEvent = consumeUiEvent,
            presentationMode = presentationMode,
            onCompleted = onReferralCompleted,
        )
    }
    // The navigation types are tested with is, so any subtype matches, while Loading is compared
    // by equality.
    if (navigation is OnboardingState.Navigation.WorkspaceNotFound) {
        CreateWorkspaceScreen(onCompleted = onCreatePassphraseScreenCompleted)
    } else if (navigation is OnboardingState.Navigation.PassphraseStep.MissingReferrer) {
        ValidatePassphraseScreen(
            onCompleted = onValidatePassphraseScreenCompleted,
            onSecondary = onNavigateToSignOutScreen,
            onEvent = trackAnalyticsEvent,
        )
    } else if (navigation is OnboardingState.Navigation.PassphraseStep.PassphraseCompleted) {
        // When the passphrase step is already complete, no validation UI is shown and completion
        // is reported once, through the same callback the validation screen uses.
        LaunchedEffect(Unit) { onValidatePassphraseScreenCompleted() }
    } else if (navigation == OnboardingState.Loading) {
        LoadingScreen()
    }
}
