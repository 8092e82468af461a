/*
 * Runs the email verification step of onboarding. It reads the onboarding view model's
 * verification state, UI variant and user email as Compose state and turns them into dialogs, a
 * snackbar, text and buttons. EmailVerificationScreen only wires the LiveData and view model
 * methods into EmailVerificationScreenInternal. That function answers each VerificationState with
 * a dialog or an effect, and hands every state except Verified back through onConsumeUiEvent. It
 * picks the body layout from the Status variant. Each user tap is logged as an analytics event
 * first, then becomes a view model call: opening the mail app, checking verification or resending
 * the email.
 */
package emailverification

import app.event.Event
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import components.AlertDialogWarning
import app.ui.composables.BrandLogo as AppLogo
import app.ui.composables.FilledButtonCta1LabelLargeStrong as ButtonCta1
import components.ModalBottomSheet
import app.ui.composables.ProgressIndicatorWithText
import app.ui.composables.TextButtonLink3LabelLargeStrong
import app.typography.AppTheme
import com.cyrelor.android.hivedisk.R as DesignR
import effects.LaunchedOnce
import app.intent.IntentResult
import app.intent.IntentLauncher.openEmailApp
import kotlinx.coroutines.launch
import app.theme.BottomEndCircleSolidBlur as GradientBackground
import app.onboarding3.OnboardingViewModel
import com.cyrelor.android.hivedisk.R
import app.onboarding3.Variant as Status
import app.onboarding3.VerificationState

@Composable
fun EmailVerificationScreen(
    viewModel: OnboardingViewModel = viewModel(factory = OnboardingViewModel.FACTORY),
    onSuccess: () -> Unit = {},
    onBackClick: () -> Unit = {},
) {
    // The view model's verificationStatus feeds the state parameter, and its uiState feeds the
    // verificationStatus parameter. Each is null until its LiveData holds a value, and every when
    // in Internal treats null as showing nothing.
    val verificationState by viewModel.verificationStatus.observeAsState()
    val status by viewModel.uiState.observeAsState()
    val userEmail by viewModel.userEmail.observeAsState()

    // markResendSending is wired to the path taken when opening the mail app fails, and
    // resendVerificationEmail to the resend link. A null email becomes an empty string, so text
    // building never sees null.
    EmailVerificationScreenInternal(
        state = verificationState,
        verificationStatus = status,
        onBackClick = onBackClick,
        onEvent = viewModel::trackAnalyticsEvent,
        onCheckVerified = viewModel::checkEmailVerification,
        onSuccess = onSuccess,
        onResendStart = viewModel::markResendSending,
        onResend = viewModel::resendVerificationEmail,
        userEmail = userEmail.orEmpty(),
        onConsumeUiEvent = viewModel::clearVerificationStatus,
    )
}

/**
 * Holds no state of its own apart from a remembered snackbar host and coroutine scope. With its
 * defaults it composes without a view model, showing no dialog and the Primary layout.
 */
@Composable
private fun EmailVerificationScreenInternal(
    state: VerificationState? = null,
    verificationStatus: Status? = Status.Primary,
    onCheckVerified: () -> Unit = {},
    onConsumeUiEvent: () -> Unit = {},
    onSuccess: () -> Unit = {},
    onBackClick: () -> Unit = {},
    onResendStart: () -> Unit = {},
    onEvent: (Event.Verification) -> Unit = {},
    onResend: () -> Unit = {},
    userEmail: String = "",
) {
    // Both survive recomposition, so a snackbar started for one state keeps showing after that
    // state is consumed.
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    // Analytics event for the screen being shown
    LaunchedOnce {
        onEvent(Event.Verification.EmailVerification.DisplayEmailVerificationScreen)
    }

    // Each non-null state is composed as long as it holds, and a dialog's button calls
    // onConsumeUiEvent. Effects in a branch are keyed on Unit, so they run once when the branch
    // enters composition and run again only if the state leaves and returns.
    when (state) {
        // Shown while the email is being sent, with the loading flag set and a Cancel button that
        // only consumes the state.
        VerificationState.Sending -> {
            AlertDialogWarning(
                title = stringResource(DesignR.string.alert_title_error),
                message = stringResource(R.string.alert_message_error_sending_verification_email),
                isLoading = true,
                onOkAction = { onConsumeUiEvent() },
                okCta = stringResource(R.string.cta_cancel),
            )
        }

        // Check and resend errors get a plain OK dialog with no loading flag and no analytics
        // event.
        VerificationState.CheckState.Error -> {
            AlertDialogWarning(
                title = stringResource(DesignR.string.alert_title_error),
                message = stringResource(R.string.alert_message_error_checking_email_verification),
                isLoading = false,
                onOkAction = { onConsumeUiEvent() },
                okCta = stringResource(R.string.cta_ok),
            )
        }

        // Logs the not-verified event once, then keeps the dialog up until the user continues.
        VerificationState.CheckState.Unverified -> {
            LaunchedEffect(Unit) {
                onEvent(Event.Verification.EmailVerification.EmailNotVerified)
            }
            AlertDialogWarning(
                title = stringResource(R.string.alert_title_email_not_verified),
                message = stringResource(R.string.alert_message_email_not_verified),
                cancelCta = null,
                isLoading = true,
                onOkAction = { onConsumeUiEvent() },
                okCta = stringResource(R.string.cta_continue),
            )
        }

        // No dialog here. The success event and onSuccess run as two separate effects, and this
        // branch never consumes the state, so it stays Verified unless the view model changes it.
        VerificationState.CheckState.Verified -> {
            LaunchedEffect(Unit) {
                onEvent(Event.Verification.VerificationSuccess.Success)
            }
            LaunchedEffect(Unit) {
                onSuccess()
            }
        }

        VerificationState.ResendState.Error -> {
            AlertDialogWarning(
                title = stringResource(DesignR.string.alert_title_error),
                message = stringResource(R.string.alert_message_error_sending_verification_email),
                isLoading = false,
                onOkAction = { onConsumeUiEvent() },
                okCta = stringResource(R.string.cta_ok),
            )
        }

        // Unlike Error, this message names the user's email through a format argument, and it logs
        // the resend failure.
        VerificationState.ResendState.Failure -> {
            LaunchedEffect(Unit) {
                onEvent(Event.Verification.EmailVerification.ResendingFailed)
            }
            AlertDialogWarning(
                title = stringResource(R.string.alert_title_error_sending_verification_email),
                message = stringResource(
                    R.string.alert_message_error_sending_verification_email_t,
                    userEmail,
                ),
                cancelCta = null,
                isLoading = true,
                onOkAction = { onConsumeUiEvent() },
                okCta = stringResource(R.string.cta_ok),
            )
        }


        // The snackbar is launched in the remembered scope rather than awaited, because
        // showSnackbar suspends until it is dismissed. Awaiting it would delay onConsumeUiEvent.
        // Consuming the state also removes this branch and cancels its effect, which would cut the
        // snackbar short. The text comes from context because stringResource cannot be called
        // inside a coroutine.
        VerificationState.ResendState.Sent -> {
            LaunchedEffect(Unit) {
                scope.launch {
                    snackbarHostState.showSnackbar(
                        context.getString(R.string.verification_email_sent_message)
                    )
                }
                onConsumeUiEvent()
            }
        }

        null -> {}
    }

    // The dialogs above are composed next to this Scaffold, so the screen body stays composed
    // beneath any of them.
    Scaffold(
        snackbarHost = {
            SnackbarHost(hostState = snackbarHostState)
        },
        containerColor = AppTheme.colors.backgroundPrimary,
    ) { innerPadding ->
        GradientBackground {
            Column(
                modifier = Modifier
                    .padding(innerPadding)
                    .padding(horizontal = 4.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The sheet's close action is the screen's back action.
                ModalBottomSheet(onCloseClick = { onBackClick() })

                Column(
                    modifier = Modifier.padding(start = 36.dp, top = 8.dp, end = 36.dp, bottom = 20.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    AppLogo()

                    // weight(1f) gives this scrolling block all the height left after the logo and
                    // the bottom buttons. Long text therefore scrolls while the buttons stay
                    // pinned at the bottom.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            DisclaimerSection(userEmail = userEmail)

                            // Only the Primary variant offers the resend link. Secondary and null
                            // show the disclaimer alone.
                            when (verificationStatus) {
                                is Status.Primary -> {
                                    Spacer(modifier = Modifier.height(8.dp))
                                    ResendVerificationEmailSection(onEvent = onEvent, onResendStart = onResend)
                                }

                                Status.Secondary -> {}

                                null -> {}
                            }
                        }
                    }

                    Column(modifier = Modifier.fillMaxWidth()) {
                        // Primary shows the two action buttons, Secondary replaces them with a
                        // progress indicator and the sending text, and null leaves this area
                        // empty.
                        when (verificationStatus) {
                            is Status.Primary -> ActionButtonsSection(
                                onCheckVerifiedClick = onCheckVerified,
                                onOpenEmailAppClick = onResendStart,
                                onEvent = onEvent,
                            )

                            Status.Secondary -> ProgressIndicatorWithText(
                                modifier = Modifier.align(Alignment.CenterHorizontally),
                                text = stringResource(R.string.snackbar_send_verification_email),
                            )

                            null -> {}
                        }
                    }
                }
            }
        }
    }
}

/**
 * Each button logs an analytics event carrying its own label before doing its work, so the logged
 * text matches what the user saw.
 */
@Composable
private fun ActionButtonsSection(
    onCheckVerifiedClick: () -> Unit = {},
    onOpenEmailAppClick: () -> Unit = {},
    onEvent: (Event.Verification) -> Unit = {},
) {
    val context = LocalContext.current

    // Labels are read through the context once and remembered for the life of this composable, so
    // recomposition does not re-read them. The same strings go into the analytics events.
    val openEmailText by remember { mutableStateOf(context.getString(R.string.cta_open_email_app)) }
    val checkEmailVerification by remember { mutableStateOf(context.getString(R.string.cta_check_for_updates)) }

    ButtonCta1(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("OPEN_EMAIL_APP_BUTTON_TEST_TAG"),
        text = openEmailText,
        onClick = {
            onEvent(Event.Verification.EmailVerification.OpenEmailApp(openEmailText))
            when (openEmailApp(context)) {
                // Only a failed launch calls back into the screen. A successful one hands the user
                // to the mail app and needs nothing more here.
                IntentResult.IntentFailure -> onOpenEmailAppClick()
                IntentResult.IntentSuccess -> {}
            }
        }
    )

    Spacer(modifier = Modifier.height(8.dp))

    TextButtonLink3LabelLargeStrong(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("CHECK_EMAIL_VERIFIED_BUTTON_TEST_TAG"),
        text = checkEmailVerification,
        onClick = {
            onEvent(Event.Verification.EmailVerification.CheckEmailIsVerified(checkEmailVerification))
            onCheckVerifiedClick()
        }
    )
}


/**
 * Builds one centered paragraph from three styled runs: the header in body style, the email in
 * strong body style, and the footer in body style. With an empty email the strong run is empty,
 * and the header and footer join directly.
 */
@Composable
private fun DisclaimerSection(
    userEmail: String,
) {
    val messageText = buildAnnotatedString {
        withStyle(style = AppTheme.typography.body.toSpanStyle()) {
            append(stringResource(R.string.email_sent_disclaimer_footer_header))
        }
        withStyle(style = AppTheme.typography.bodyStrong.toSpanStyle()) {
            append(userEmail)
        }
        withStyle(style = AppTheme.typography.body.toSpanStyle()) {
            append(stringResource(R.string.email_sent_disclaimer_footer_footer))
        }
    }

    Text(
        text = stringResource(R.string.email_verification_required_header),
        style = AppTheme.typography.title,
        color = AppTheme.colors.textPrimary
    )
    Spacer(modifier = Modifier.height(8.dp))
    Text(
        text = messageText,
        style = AppTheme.typography.body,
        color = AppTheme.colors.textPrimary,
        textAlign = TextAlign.Center
    )
}

/**
 * Composed only in the Primary variant. Tapping the link logs a Resend event with its remembered
 * label, then calls onResendStart, which the screen wires to the view model's
 * resendVerificationEmail.
 */
@Composable
private fun ResendVerificationEmailSection(
    onEvent: (Event.Verification) -> Unit = {},
    onResendStart: () -> Unit = {},
) {
    val context = LocalContext.current
    val resendEmailText by remember { mutableStateOf(context.getString(R.string.cta_resend_verification_email)) }

    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = stringResource(R.string.resend_verification_email_header),
            style = AppTheme.typography.body,
            color = AppTheme.colors.textPrimary,
        )

        Spacer(modifier = Modifier.height(8.dp))

        TextButtonLink3LabelLargeStrong(
            modifier = Modifier.testTag("RESEND_EMAIL_APP_BUTTON_TEST_TAG"),
            text = resendEmailText,
            onClick = {
                onEvent(Event.Verification.EmailVerification.Resend(resendEmailText))
                onResendStart()
            }
        )
    }
}
