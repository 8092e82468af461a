/*
 * Shows the onboarding step where the user enters a passphrase, driven by the `uiState` LiveData
 * of `OnboardingViewModel`. The top composable maps each state to an outcome: `Completed` and
 * `Hidden` run navigation callbacks, any `Loading.Failure` subtype shows the form,
 * `Loading.Success` shows a loading screen, and anything else shows nothing. The typed text and
 * the visibility flag are held as saveable `MutableState` in `ValidatePassphraseScreenInternal`
 * and passed down unchanged through the scaffold, the wrapper, the outer column and the body. Each
 * keystroke stores the text and calls `resetState`, Continue sends the text to `createUserKey`,
 * and each error state picks supporting text and an analytics event.
 */
package Cb

import onboarding.OnboardingState
import onboarding.OnboardingViewModel
import com.cyrelor.android.hivedisk.R
import app.typography.AppTheme
import com.cyrelor.android.hivedisk.R.string as Strings
import app.theme.Android11AndBelow as android11AndBelow
import app.ui.composables.ContinueButton
import app.ui.composables.CustomPasswordTextField
import app.ui.composables.LoadingScreen
import app.ui.composables.RowWithTextAndImage
import app.ui.composables.SignOutButton
import app.ui.composables.TextButtonLink3LabelLargeStrong
import effects.LaunchedOnce as ScreenShownEffect
import app.event.Event
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyrelor.android.modules.logger.di.Log

@Composable
fun ValidatePassphraseScreen(
    onCompleted: () -> Unit,
    onSecondary: () -> Unit = {},
    onEvent: (Event.Auth) -> Unit = {},
    viewModel: OnboardingViewModel = viewModel(factory = OnboardingViewModel.Factory),
) {
    // `observeAsState` with no initial value yields null until the LiveData emits, so the first
    // frames fall into the `else` branch and render nothing.
    val uiState by viewModel.uiState.observeAsState()

    // The screen event is reported through `onEvent` inside the effect imported as
    // `ScreenShownEffect`, ahead of the state dispatch.
    ScreenShownEffect {
        onEvent(Event.Auth.OnboardPassword.ValidatePassphraseScreen)
    }
    when (uiState) {
        is OnboardingState.Completed -> {
            // `LaunchedEffect(Unit)` runs `onCompleted` once while this branch stays in
            // composition. If the state moves away and returns to `Completed`, the effect
            // re-enters composition and runs again.
            LaunchedEffect(Unit) { onCompleted() }
        }

        is OnboardingState.Hidden -> LaunchedEffect(Unit) { onSecondary() }
        is OnboardingState.Loading.Failure -> ValidatePassphraseScreenInternal(
            state = uiState,
            onCancel = viewModel::resetState,
            onSubmit = { passphrase -> viewModel.createUserKey(passphrase) },
            onSecondary = { viewModel.showIntercomHome() },
            onSignOut = onSecondary,
            onEvent = onEvent
        )

        is OnboardingState.Loading.Success -> LoadingScreen(
            title = stringResource(R.string.loading_title),
            progressText = stringResource(Strings.loading_message)
        )

        else -> {}
    }

}

/**
 * Holds the form's local state and puts the form in a themed `Scaffold`. The default `state`
 * applies only when a caller omits it, and the one caller here always passes `uiState`.
 */
@Composable
private fun ValidatePassphraseScreenInternal(
    state: OnboardingState? = OnboardingState.Loading.Failure.Processing,
    onCancel: () -> Unit,
    onSubmit: (String) -> Unit,
    onSecondary: () -> Unit,
    onSignOut: () -> Unit,
    onEvent: (Event.Auth) -> Unit,
) {
    // `rememberSaveable` keeps the text and the flag across configuration changes. The text starts
    // empty, so Continue starts disabled.
    val passphrase = rememberSaveable { mutableStateOf("") }
    val visible = rememberSaveable { mutableStateOf(false) }

    // The inner padding supplied by `Scaffold` is forwarded so the form's outer column can apply
    // it.
    Scaffold(
        containerColor = AppTheme.colors.background
    ) { padding ->
        PassphraseScaffoldContent(
            onSignOut = onSignOut,
            state = state,
            onEvent = onEvent,
            passphrase = passphrase,
            onCancel = onCancel,
            visible = visible,
            onSubmit = onSubmit,
            onSecondary = onSecondary,
            padding = padding,
        )
    }
}

/**
 * Forwards every argument unchanged into the content slot of the imported `android11AndBelow`
 * composable.
 */
@Composable
private fun PassphraseScaffoldContent(
    onSignOut: () -> Unit,
    state: OnboardingState?,
    onEvent: (Event.Auth) -> Unit,
    passphrase: MutableState<String>,
    onCancel: () -> Unit,
    visible: MutableState<Boolean>,
    onSubmit: (String) -> Unit,
    onSecondary: () -> Unit,
    padding: PaddingValues,
) {
    android11AndBelow(
        content = {
            PassphraseFormContent(
                padding = padding,
                onSignOut = onSignOut,
                state = state,
                onEvent = onEvent,
                passphrase = passphrase,
                onCancel = onCancel,
                visible = visible,
                onSubmit = onSubmit,
                onSecondary = onSecondary,
            )
        }
    )
}

@Composable
private fun PassphraseFormContent(
    padding: PaddingValues,
    onSignOut: () -> Unit,
    state: OnboardingState?,
    onEvent: (Event.Auth) -> Unit,
    passphrase: MutableState<String>,
    onCancel: () -> Unit,
    visible: MutableState<Boolean>,
    onSubmit: (String) -> Unit,
    onSecondary: () -> Unit,
) {
    // The scaffold padding is applied first, then a further 4dp on each side, so the sign-out
    // button sits closer to the edge than the 16dp-padded body.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .padding(horizontal = 4.dp),
        verticalArrangement = Arrangement.Top
    ) {
        // The click goes through `signOutClicked`, which logs before invoking the callback.
        SignOutButton(
            onClick = { onSignOut.signOutClicked() }
        )
        PassphraseBody(
            state = state,
            onEvent = onEvent,
            passphrase = passphrase,
            onCancel = onCancel,
            visible = visible,
            onSubmit = onSubmit,
            onSecondary = onSecondary,
        )
    }
}

@Composable
private fun PassphraseBody(
    state: OnboardingState?,
    onEvent: (Event.Auth) -> Unit,
    passphrase: MutableState<String>,
    onCancel: () -> Unit,
    visible: MutableState<Boolean>,
    onSubmit: (String) -> Unit,
    onSecondary: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // `weight(1f)` gives this scrolling column whatever height the bottom button column
        // leaves. This keeps Continue and the help link pinned at the bottom while the
        // illustration, text and field scroll if space runs short.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {
            RowWithTextAndImage(
                Modifier.fillMaxWidth(),
                { SolidColor(AppTheme.colors.primary) },
                R.drawable.passphrase_illustration,
                stringResource(R.string.passphrase_title),
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.passphrase_description),
                color = AppTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.informative
            )
            Spacer(modifier = Modifier.height(16.dp))
            // Keyed on state, the error event is sent once each time an error state becomes
            // current, not on every recomposition.
            LaunchedEffect(state) {
                when (state) {
                    OnboardingState.Loading.Failure.Error.NetworkError ->
                        onEvent(Event.Auth.OnboardPassword.PasswordGenericError)

                    OnboardingState.Loading.Failure.Error.ValidationError ->
                        onEvent(Event.Auth.OnboardPassword.PasswordInvalid)

                    else -> {}
                }
            }
            // The field stays enabled on an error (the user corrects the passphrase); supporting
            // text exists only for the two errors matched below.
            CustomPasswordTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("PASSPHRASE_SCREEN_PASSPHRASE_TEXT_FIELD_TEST_TAG"),
                isEnabled = true,
                keyboardOptions = KeyboardOptions(
                    autoCorrectEnabled = false,
                    keyboardType = KeyboardType.Password
                ),
                isPasswordVisible = visible.value,
                password = passphrase.value,
                placeholder = stringResource(R.string.passphrase_label),
                onValueChange = {
                    passphrase.onPassphraseChanged(
                        onCancel = onCancel,
                        it = it
                    )
                },
                supportingText = when (state) {
                    // The matching analytics event is sent by the effect above.
                    OnboardingState.Loading.Failure.Error.NetworkError ->
                        stringResource(R.string.passphrase_network_error)

                    // Same as above, the event for the validation error is sent by the effect.
                    OnboardingState.Loading.Failure.Error.ValidationError ->
                        stringResource(R.string.passphrase_validation_error)

                    else -> null
                },
                togglePassword = { visible.toggleVisibility() }
            )
        }
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Continue is enabled only when the text is non-empty and the state is any
            // `Loading.Failure` subtype. For example, "abc" with `ValidationError` enables it,
            // while "" with any state, or "abc" with `Loading.Success`, does not. `imePadding`
            // lifts the button above the soft keyboard.
            ContinueButton(
                modifier = Modifier
                    .imePadding()
                    .fillMaxWidth()
                    .testTag("PASSPHRASE_SCREEN_CONTINUE_BUTTON_TEST_TAG"),
                enabled = passphrase.value.isNotEmpty() && state is OnboardingState.Loading.Failure,
                onClick = { onSubmit.submitCurrentPassphrase(passphrase) }
            )
            Spacer(modifier = Modifier.height(4.dp))
            // The help link is fixed at 40dp wide and calls the view model's help method passed in
            // as `onSecondary`.
            TextButtonLink3LabelLargeStrong(
                modifier = Modifier.width(40.dp),
                onClick = onSecondary,
                text = stringResource(R.string.help_link),
            )
        }
    }
}

/**
 * Used only by the sign-out button. It writes an info log line before invoking the receiver
 * lambda, so every sign-out click is logged even if navigation does nothing.
 */
private fun (() -> Unit).signOutClicked() {
    Log.i("[ONBOARDING_OPERATION] Sign out button clicked. Navigating to sign out screen.")
    this()
}

// Stores the typed passphrase and resets the previous validation state.
private fun MutableState<String>.onPassphraseChanged(
    onCancel: () -> Unit,
    it: String,
) {
    // The text is stored before `onCancel` runs, so the field shows the new value. Every change,
    // including deleting characters, calls `onCancel`, which is the view model's `resetState`
    // here.
    this@onPassphraseChanged.value = it
    onCancel()
}

/**
 * Flips the flag that `CustomPasswordTextField` reads as `isPasswordVisible`. Because the flag is
 * saveable, the chosen visibility survives recreation.
 */
private fun MutableState<Boolean>.toggleVisibility() {
    this@toggleVisibility.value = !this@toggleVisibility.value
}

/**
 * The value is read when the click happens, not when the lambda was built, so the most recently
 * typed text is what reaches `createUserKey`.
 */
private fun ((String) -> Unit).submitCurrentPassphrase(passphrase: MutableState<String>) {
    this(passphrase.value)
}
