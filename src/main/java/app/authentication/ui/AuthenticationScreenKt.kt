/*
 * Shows the sign-in welcome screen: a logo and spinner while the free-plan state is loading, then
 * the full welcome layout once a result arrives. AuthenticationScreen collects the view model's
 * planSize flow as Compose state and hands it down through AuthenticationScreenInternal, which
 * wraps everything in a Scaffold. That same layer fires the view model's welcome tracking whenever
 * the screen resumes. AuthenticationScreenContent draws the body inside a blurred background, and
 * AuthenticationScreenBody branches on the state. highlightAnnotationStyle turns annotations in
 * the title string into span styles.
 */
package app.authentication.ui

import android.content.res.Configuration
import android.text.Annotation
import android.text.SpannableString
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.onboarding.FreePlanState
import app.onboarding.FreePlanViewModel
import com.cyrelor.android.hivedisk.R
import app.theme.BottomEndCircleSolidBlur as bottomEndCircleSolidBlur
import app.typography.AppTheme
import app.typography.buildAnnotatedString
import app.ui.composables.BrandLogoWithLettering as HiveDiskLogoWithLettering
import app.ui.composables.LoadingIndicator
import ui.lifecycle.OnLifecycleEvent

/**
 * Public entry point; the view model defaults to one built from FreePlanViewModel's factory, so
 * callers normally pass only the navigation callback.
 */
@Suppress("kotlin:S3776")
@Composable
fun AuthenticationScreen(
    viewModel: FreePlanViewModel = viewModel(factory = FreePlanViewModel.viewModelFactory),
    onNavigateToSignIn: () -> Unit
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so the
    // screen stops updating from planSize in the background and resumes from the latest value.
    val state by viewModel.planSize.collectAsStateWithLifecycle()
    // The resume callback is wrapped in a lambda so each resume calls requestSignIn against the
    // current view model.
    AuthenticationScreenInternal(
        onNavigateToSignIn = onNavigateToSignIn,
        onResume = { requestSignIn(viewModel) },
        state = state,
    )
}

/**
 * Only records the welcome event through trackWelcomeEvent; moving to sign-in happens solely
 * through onNavigateToSignIn on the button.
 */
private fun requestSignIn(viewModel: FreePlanViewModel) {
    viewModel.trackWelcomeEvent()
}

@Composable
private fun AuthenticationScreenInternal(
    onNavigateToSignIn: () -> Unit,
    onResume: () -> Unit,
    state: FreePlanState
) {
    // Reading LocalConfiguration here makes the body recompose on rotation or size changes, which
    // drives the illustration rule below.
    val config = LocalConfiguration.current
    // Only ON_RESUME invokes onResume, so tracking repeats every time the screen comes back to the
    // foreground; every other event is ignored.
    OnLifecycleEvent { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> onResume.invoke()
            else -> {}
        }
    }
    Scaffold(containerColor = AppTheme.colors.background) { padding ->
        AuthenticationScreenContent(state, config, onNavigateToSignIn, padding)
    }
}

@Composable
private fun AuthenticationScreenContent(
    state: FreePlanState,
    config: Configuration,
    onNavigateToSignIn: () -> Unit,
    padding: PaddingValues
) {
    // The body is passed as the content lambda of the blurred-background wrapper, so it draws on
    // top of that background.
    bottomEndCircleSolidBlur {
        AuthenticationScreenBody(state, padding, config, onNavigateToSignIn)
    }
}

@Composable
private fun AuthenticationScreenBody(
    state: FreePlanState,
    padding: PaddingValues,
    config: Configuration,
    onNavigateToSignIn: () -> Unit
) {
    // Only the loading object and FreePlanResult are handled; the result branch smart-casts state
    // so it can be passed to FreeSpaceOffer.
    when (state) {
        FreePlanState.FreePlanStateLoading -> {
            // The Scaffold padding is applied first and the fixed margins are added inside it, so
            // system bars and margins add up rather than overlap.
            Box(
                modifier = Modifier
                    .padding(padding)
                    .padding(start = 40.dp, top = 28.dp, end = 40.dp, bottom = 20.dp)
                    .fillMaxSize()
            ) {
                HiveDiskLogoWithLettering(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.TopCenter)
                )
                LoadingIndicator(
                    modifier = Modifier.align(Alignment.Center)
                )
            }
        }

        is FreePlanState.FreePlanResult -> {
            // Three stacked parts: a header, a middle slot weighted to take the leftover height,
            // and a bottom column that the weight keeps at the bottom edge.
            Column(
                modifier = Modifier
                    .padding(padding)
                    .padding(top = 27.dp, bottom = 16.dp)
                    .fillMaxSize()
            ) {
                Column(
                    modifier = Modifier
                        .padding(horizontal = 28.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    HiveDiskLogoWithLettering(
                        modifier = Modifier
                            .fillMaxWidth()
                    )
                    Spacer(Modifier.height(16.dp))
                    // getText keeps the string resource's Annotation spans, which getString would
                    // drop, so buildAnnotatedString can style them through
                    // highlightAnnotationStyle.
                    Text(
                        text = buildAnnotatedString(
                            SpannableString.valueOf(LocalContext.current.getText(R.string.authentication_title)),
                            highlightAnnotationStyle = { highlightAnnotationStyle(it) }
                        ),
                        color = AppTheme.colors.primaryText,
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.headline
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = stringResource(R.string.authentication_subtitle),
                        color = AppTheme.colors.secondaryText,
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.body
                    )
                }
                // The illustration is only shown in portrait or on large screens
                if (config.orientation == Configuration.ORIENTATION_PORTRAIT || config.smallestScreenWidthDp >= 600) {
                    // heightIn caps the illustration at 320dp, so a tall screen gives it extra
                    // padding room instead of a bigger image.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 50.dp, vertical = 78.dp)
                            .weight(1f),
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = painterResource(R.drawable.authentication_illustration),
                            contentDescription = null,
                            modifier = Modifier
                                .heightIn(max = 320.dp)
                                .fillMaxSize()
                        )
                    }
                } else {
                    // A landscape phone with a smallestScreenWidthDp of, say, 411 falls here. An
                    // empty weighted spacer fills the same slot so the bottom column stays pinned.
                    // A 600dp tablet in landscape still gets the image.
                    Spacer(Modifier.fillMaxSize().weight(1f))
                }
                Column(
                    modifier = Modifier.padding(horizontal = 40.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    FreeSpaceOffer(state)
                    Spacer(Modifier.height(12.dp))
                    SignInButton(
                        modifier = Modifier
                            .fillMaxWidth(),
                        onNavigateToSignIn
                    )
                    Spacer(Modifier.height(12.dp))
                    Eula()
                }
            }
        }
    }
}

/**
 * Composable because it reads AppTheme. Only an exact "HIGHLIGHT" value yields the headline
 * highlight style recoloured to the primary colour; any other value, including "highlight",
 * returns null.
 */
@Composable
fun highlightAnnotationStyle(annotation: Annotation): SpanStyle? {
    val style = when (annotation.value) {
        "HIGHLIGHT" -> AppTheme.typography.headlineHighlight.toSpanStyle().copy(
            color = AppTheme.colors.primary,
        )
        else -> null
    }
    return style
}
