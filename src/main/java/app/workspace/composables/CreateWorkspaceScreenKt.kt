/*
 * Shows a loading screen while a workspace is created through the onboarding view model, then
 * either finishes or offers a retry. CreateWorkspaceScreen observes the view model's error and
 * state LiveData and passes them, with callbacks, into CreateWorkspaceScreenInternal. That
 * function draws the loading screen for any non-null state, starts workspace creation when the
 * state is Initial, and calls onCompleted half a second after Success. A Failure error opens a
 * warning dialog whose retry clears the error and calls createWorkspace again. The loading screen
 * slides an icon along a dashed line and cycles subtitles only while the state is Initial.
 */
package app.workspace.composables

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import kotlinx.coroutines.delay
import kotlin.random.Random
import app.typography.AppTheme
import com.cyrelor.android.hivedisk.R as ThemeR
import app.ui.composables.AlertDialogWarning
import app.ui.composables.BrandLogoWithLettering as AppLogoWithLettering
import app.ui.composables.ScreenContainer
import onboarding.viewmodel.OnboardingViewModel
import onboarding.viewmodel.OnboardingState
import com.cyrelor.android.hivedisk.R
import onboarding.viewmodel.WorkspaceResult

@Composable
internal fun CreateWorkspaceScreen(
    viewModel: OnboardingViewModel = viewModel(factory = OnboardingViewModel.Factory),
    onCompleted: () -> Unit
) {
    // Both values are null while the LiveData holds no value. The internal function treats a null
    // state as nothing to draw and a null error as no dialog.
    val error = viewModel.error.observeAsState()
    val state = viewModel.state.observeAsState()
    // onEnterScreen is the retry path and clears the error before creating again. onLeaveScreen
    // runs on the Initial state and only calls createWorkspace.
    CreateWorkspaceScreenInternal(
        onCompleted = onCompleted,
        onEnterScreen = {
            viewModel.clearError()
            viewModel.createWorkspace()
        },
        onLeaveScreen = {
            viewModel.createWorkspace()
        },
        error = error.value,
        state = state.value,
    )
}

@Composable
private fun CreateWorkspaceScreenInternal(
    onCompleted: () -> Unit,
    onEnterScreen: () -> Unit,
    onLeaveScreen: () -> Unit,
    error: WorkspaceResult?,
    state: OnboardingState?,
) {
    // Returning early here draws nothing and starts no effect until the first state arrives.
    if (state == null) return

    CreateWorkspaceLoadingScreen(state)

    // States other than Success and Initial start no effect. Each LaunchedEffect is keyed on Unit,
    // so it runs once while its branch stays in composition and is cancelled when the state moves
    // to another branch.
    when (state) {
        is OnboardingState.Success -> LaunchedEffect(Unit) {
            // The pause keeps the Success screen visible before leaving. If the state leaves
            // Success within these 500 ms, the effect is cancelled and onCompleted never runs.
            delay(500)
            onCompleted()
        }

        is OnboardingState.Initial -> LaunchedEffect(Unit) {
            onLeaveScreen()
        }
    }

    // Only a Failure result shows the dialog. The dialog stays up as long as the error stays
    // Failure.
    when (error) {
        WorkspaceResult.Failure -> WorkspaceFailureError(onEnterScreen)
        null -> {}
    }
}

// ------------------------------------------------------------
// Loading Screen (Animation + Subtitles)
// ------------------------------------------------------------
@Composable
private fun CreateWorkspaceLoadingScreen(state: OnboardingState) {
    // This one flag drives the tint, the dashes, the sliding icon and the subtitle cycling.
    val isInitial = state == OnboardingState.Initial
    val color = subtitleColor(isInitial)

    val compositionSpec by rememberLottieComposition(
        LottieCompositionSpec.RawRes(R.raw.loading_icon)
    )

    val subtitleArrays = stringArrayResource(R.array.subtitle_strings)

    // remember has no key, so the random hint is picked once when the screen enters composition.
    // It does not change as the state changes.
    val actualSubtitle by remember {
        mutableStateOf(subtitleArrays.random(Random))
    }

    val subtitle = rememberSubtitle(isInitial = isInitial)

    // 5 px dashes with 5 px gaps while Initial. Otherwise this is null, and drawLine then draws a
    // solid line.
    val dashEffect = PathEffect.dashPathEffect(floatArrayOf(5f, 5f), 0f).takeIf { isInitial }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.backgroundPrimary),
    ) {
        ScreenContainer {
            loadingScreenContent(
                compositionSpec = compositionSpec,
                subtitle = subtitle,
                color = color,
                dashEffect = dashEffect,
                isInitial = isInitial,
                actualSubtitle = actualSubtitle,
            )
        }
    }
}

@Composable
private fun loadingScreenContent(
    compositionSpec: LottieComposition?,
    subtitle: String,
    color: Color,
    dashEffect: PathEffect?,
    isInitial: Boolean,
    actualSubtitle: String
) {
    // The animation is shifted 200 dp right and 100 dp down from the bottom-end corner, so part of
    // it lies outside this box.
    Box(
        modifier = Modifier.fillMaxSize().padding(start = 20.dp, end = 20.dp),
    ) {
        LottieAnimation(
            composition = compositionSpec,
            modifier = Modifier
                .fillMaxHeight(0.8f)
                .align(Alignment.BottomEnd)
                .offset(200.dp, 100.dp),
            alignment = Alignment.BottomEnd,
            contentScale = ContentScale.FillHeight,
        )

        Column(Modifier.fillMaxSize().align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
            Row(
                modifier = Modifier.wrapContentSize().padding(top = 160.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Image(painter = painterResource(R.drawable.danda_ic), modifier = Modifier.size(32.dp, 32.dp), contentDescription = null, colorFilter = ColorFilter.tint(color))

                Box(Modifier.wrapContentSize().padding(start = 12.dp, end = 12.dp)) {
                    // The line runs across the full 105 dp width at y = 0, along the top edge of
                    // this 2 dp strip.
                    Canvas(Modifier.width(105.dp).height(2.dp).align(Alignment.Center)) {
                        drawLine(
                            color = color,
                            start = Offset(0f, 0f),
                            end = Offset(size.width, 0f),
                            pathEffect = dashEffect
                        )
                    }

                    if (isInitial) {
                        // The state starts at 0 so that the first composition gives the animation
                        // 0 as its starting value.
                        var x by remember { mutableFloatStateOf(0f) }
                        // Moves back and forth along the dashed line once the target is set below
                        val translationX by animateFloatAsState(
                            targetValue = x,
                            animationSpec = infiniteRepeatable(tween(500, easing = LinearEasing), RepeatMode.Reverse),
                            label = "translationX"
                        )
                        Image(
                            painter = painterResource(R.drawable.aarti_ic),
                            contentDescription = null,
                            modifier = Modifier.offset(x = translationX.dp),
                            colorFilter = ColorFilter.tint(color),
                        )
                        // This write happens during composition, after the animation has read 0,
                        // so the next composition targets 96. The animation then goes 0→96→0 dp,
                        // 500 ms each way. Later writes store the same 96, which does not change
                        // the state, so recomposition settles.
                        x = 96f
                    }
                }

                // The end icons, the line and the sliding icon all share the tint from
                // subtitleColor.
                Image(painter = painterResource(ThemeR.drawable.lotus_ic), modifier = Modifier.size(32.dp, 32.dp), contentDescription = null, colorFilter = ColorFilter.tint(color))
            }

            // The subtitle is empty on the first frame while Initial, because the cycling effect
            // has not yet set a message.
            Text(
                text = subtitle,
                modifier = Modifier.padding(top = 12.dp, bottom = 120.dp),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.headline
            )

            Row {
                Image(painter = painterResource(R.drawable.info_ic), modifier = Modifier.padding(end = 8.dp), contentDescription = null)
                Column {
                    Text(
                        text = stringResource(R.string.create_workspace_hint_title),
                        modifier = Modifier.padding(top = 2.dp, bottom = 12.dp),
                        color = AppTheme.colors.textEmphasis,
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.label
                    )
                    // This shows the hint picked once at random above, not the cycling subtitle.
                    Text(
                        text = actualSubtitle,
                        color = AppTheme.colors.textSecondary,
                        style = AppTheme.typography.body
                    )
                }
            }
        }

        // The logo sits above the navigation bar inset, with a further 40 dp of padding.
        AppLogoWithLettering(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .windowInsetsPadding(WindowInsets.navigationBars)
                .padding(bottom = 40.dp)
        )
    }
}

/**
 * Returns a subtitle that steps through the loading messages while Initial and is fixed to the
 * default message otherwise.
 */
@Composable
private fun rememberSubtitle(
    isInitial: Boolean
): String {
    val messagesLoading = stringArrayResource(R.array.loading_messages)
    val initialMessage = stringResource(R.string.onboarding_subtitle_default)
    // Starts empty and is kept across recompositions. Both branches below write into this same
    // state.
    var actualSubtitle by remember { mutableStateOf("") }

    if (isInitial) {
        // With 3 messages, the subtitle changes at 0 s, 1.5 s and 3 s, and the last one stays
        // after the loop ends. Leaving Initial cancels the effect. Returning to Initial starts it
        // again from the first message.
        LaunchedEffect(Unit) {
            messagesLoading.forEach { message ->
                actualSubtitle = message
                delay(1500)
            }
        }
    } else {
        // Runs on every composition outside Initial. After the first write the value is unchanged,
        // so it triggers no further recomposition.
        actualSubtitle = initialMessage
    }

    return actualSubtitle
}

/**
 * Primary text colour while Initial, disabled colour once the state has moved on.
 */
@Composable
private fun subtitleColor(isInitial: Boolean): Color =
    if (isInitial) AppTheme.colors.textPrimary else AppTheme.colors.textDisabled

@Composable
private fun WorkspaceFailureError(
    onEnterScreen: () -> Unit
) {
    // Only onConfirm is wired, and it runs the retry through onEnterScreen.
    AlertDialogWarning(
        modifier = Modifier.background(AppTheme.colors.backgroundPrimary),
        title = stringResource(R.string.onboarding_error_title),
        description = stringResource(R.string.onboarding_error_description),
        confirmButtonTitle = stringResource(R.string.retry_text),
        dismissable = true,
        onConfirm = onEnterScreen
    )
}
