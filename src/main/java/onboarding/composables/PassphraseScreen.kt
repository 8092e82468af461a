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
import palette.AccentColor
import ui.lifecycle.OnLifecycleEventResumed

@Composable
internal fun PassphraseScreen(
    viewModel: OnboardingViewModel = viewModel(factory = OnboardingViewModel.Factory),
    color: Int,
    onCompleted: () -> Unit,
    onNavigateToSignOutScreen: () -> Unit,
) {
    // Observed as Compose state so that each LiveData change recomposes the screen.
    val operation by viewModel.operation.observeAsState()
    val navigation by viewModel.navigation.observeAsState()
    PassphraseScreenInternal(
        consumeUiEvent = viewModel::consumeUiEvent,
        color = color,
        loadWorkspace = viewModel::loadWorkspace,
        onCompleted = onCompleted,
        onCreatePassphraseScreenCompleted = viewModel::onCreatePassphraseScreenCompleted,
        onNavigateToSignOutScreen = onNavigateToSignOutScreen,
        onReferralCompleted = viewModel::onReferralCompleted,
        trackAnalyticsEvent = viewModel::trackAnalyticsEvent,
        onValidatePassphraseScreenCompleted =
            viewModel::onValidatePassphraseScreenCompleted,
        operation = operation,
        navigation = navigation,
    )
}

/**
 * A null operation or navigation renders nothing from its chain.
 */
@Composable
private fun PassphraseScreenInternal(
    consumeUiEvent: () -> Unit = {},
    color: Int = AccentColor.Default,
    loadWorkspace: () -> Unit = {},
    onCompleted: () -> Unit = {},
    onCreatePassphraseScreenCompleted: () -> Unit = {},
    onNavigateToSignOutScreen: () -> Unit = {},
    onReferralCompleted: () -> Unit = {},
    trackAnalyticsEvent: (Event.Onboarding) -> Unit = {},
    onValidatePassphraseScreenCompleted: () -> Unit = {},
    operation: OnboardingOperation? = null,
    navigation: OnboardingState? =
        OnboardingState.Navigation.PassphraseStep.MissingReferrer,
) {
    // The workspace reloads on every resume, so returning from the background refetches it.
    OnLifecycleEventResumed { loadWorkspace() }
    if (operation == OnboardingOperation.Pending) {
        // Keyed on Unit, this block runs once each time operation enters Pending, not on every
        // recomposition; the event is tracked before onCompleted and consumed last.
        LaunchedEffect(Unit) {
            trackAnalyticsEvent(Event.Onboarding.OnboardAllSet)
            onCompleted()
            consumeUiEvent()
        }
    } else if (operation == OnboardingOperation.Error.Loading.WorkspaceLoadFailed) {
        ErrorScreen {
            // The error is consumed before the reload so the retry starts from a cleared
            // operation.
            consumeUiEvent()
            loadWorkspace()
        }
    } else if (operation == OnboardingOperation.Succeeded) {
        Referral(
            consumeUiEvent = consumeUiEvent,
            color = color,
            onReferralCompleted = onReferralCompleted,
        )
    }
    // This chain is independent of the operation chain above, so a navigation screen can render in
    // the same pass as ErrorScreen or Referral.
    if (navigation is OnboardingState.Navigation.WorkspaceNotFound) {
        CreateWorkspaceScreen(onCompleted = onCreatePassphraseScreenCompleted)
    } else if (navigation is OnboardingState.Navigation.PassphraseStep.MissingReferrer) {
        ValidatePassphraseScreen(
            onCompleted = onValidatePassphraseScreenCompleted,
            onNavigateToSignOutScreen = onNavigateToSignOutScreen,
            trackAnalyticsEvent = trackAnalyticsEvent,
        )
    } else if (navigation is OnboardingState.Navigation.PassphraseStep.PassphraseCompleted) {
        onValidatePassphraseScreenCompleted()
    } else if (navigation == OnboardingState.Loading) {
        LoadingScreen()
    }
}
