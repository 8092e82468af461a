/*
 * Shows the mobile contribution opt-in in two places, an onboarding screen and a settings screen.
 * Each entry point collects the view model's nullable Boolean uiState and passes it, with
 * applyContributionState, to a stateless layout, so the layout never touches the view model
 * directly. Both layouts render the same ContributionScreenInternal block, whose switch reports
 * each change through a callback tagged with a UiContext value naming where the change came from.
 * The screens differ in how they treat a null state: onboarding shows and submits it as true,
 * while settings shows it as false.
 */
package contribution

import app.theme.AppIcons
import app.typography.AppTheme
import app.ui.composables.CardWrapper
import app.ui.composables.ContinueButton
import app.ui.composables.CustomTopAppBar
import app.ui.composables.InformativeItem
import app.ui.composables.NavigationIcon
import app.ui.composables.RowWithTextAndImage as ScreenTitle
import app.ui.composables.SignOutButton
import app.ui.composables.SwitchWrapper
import app.ui.composables.TextSource
import app.ui.container.ContentContainer
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyrelor.android.modules.logger.di.Log
import app.contribution.MobileContributionViewModel as ContributionViewModel
import com.cyrelor.android.hivedisk.R
import app.contribution.AnalyticsConsentSource as UiContext

/**
 * Onboarding entry point. The default argument gets the view model from the lifecycle viewModel()
 * helper using ContributionViewModel.FACTORY, so callers can pass their own instance instead.
 */
@Composable
internal fun OnboardingContributionScreen(
    viewModel: ContributionViewModel = viewModel(factory = ContributionViewModel.FACTORY),
    onCompleted: () -> Unit,
    onNavigateToSignOutScreen: () -> Unit,
) {
    // collectAsStateWithLifecycle pauses collection while the lifecycle is below STARTED, and each
    // new emission recomposes this function through the delegated value.
    val isMobileContributionEnabled by viewModel.uiState.collectAsStateWithLifecycle()
    // applyContributionState is passed as a function reference, so the layout below only sees
    // plain values and lambdas.
    OnboardingContributionScreenInternal(
        isMobileContributionEnabled = isMobileContributionEnabled,
        onCompleted = onCompleted,
        onNavigateToSignOutScreen = onNavigateToSignOutScreen,
        onUpdateMobileContributionSettings = viewModel::applyContributionState,
    )
}

/**
 * Stateless and internal rather than private, so it can be driven with a fixed state and stub
 * callbacks.
 */
@Composable
internal fun OnboardingContributionScreenInternal(
    isMobileContributionEnabled: Boolean?,
    onCompleted: () -> Unit,
    onNavigateToSignOutScreen: () -> Unit,
    onUpdateMobileContributionSettings: (Boolean, UiContext) -> Unit,
) {
    Scaffold(
        containerColor = AppTheme.colors.onboardingBackground,
    ) { padding ->
        ContentContainer {
            // The Scaffold's inner padding is applied first, then a further 4dp on each side.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(horizontal = 4.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The sign-out action is logged before navigation is handed to the caller.
                SignOutButton(
                    onClick = {
                        Log.i("[CONTRIBUTION] Sign out button clicked. Navigating to sign out screen.")
                        onNavigateToSignOutScreen()
                    }
                )
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    ScreenTitle(
                        color = { SolidColor(AppTheme.colors.highlight) },
                        imageRes = AppIcons.Contribution,
                        text = stringResource(R.string.contribution_screen_title),
                    )
                    Spacer(modifier = Modifier.size(16.dp))
                    // weight(1f) gives this scrolling column the height left over by the title and
                    // the bottom column. As a result, the Continue button and footer stay pinned
                    // at the bottom while only the explanation scrolls.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // A null state is shown as switched on. Each toggle goes straight to the
                        // view model with the SWITCH context. The switch keeps no local state, so
                        // its position changes only when uiState emits the new value.
                        ContributionScreenInternal(
                            contributionOptInState = isMobileContributionEnabled ?: true,
                            onContributionOptInStateStateChange = { switch ->
                                onUpdateMobileContributionSettings.invoke(
                                    switch,
                                    UiContext.ONBOARDING_CONTRIBUTION_SCREEN_SWITCH
                                )
                            }
                        )
                        Spacer(modifier = Modifier.size(16.dp))
                    }
                    Column(
                        modifier = Modifier
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The test tag lets UI tests locate the button by the constant declared at
                        // the end of this file.
                        ContinueButton(
                            modifier = Modifier
                                .fillMaxWidth()
                                .testTag(CONTRIBUTION_SCREEN_CONTINUE_BUTTON_TEST_TAG),
                            onClick = {
                                // Update mobile contribution settings with switch state
                                val isOptIntoMobileContribution = isMobileContributionEnabled ?: true
                                onUpdateMobileContributionSettings.invoke(
                                    isOptIntoMobileContribution,
                                    UiContext.ONBOARDING_CONTRIBUTION_SCREEN_VALIDATE_BUTTON
                                )
                                onCompleted()
                            },
                        )
                        Spacer(modifier = Modifier.size(12.dp))
                        // The footer text is centred under the button, with 12dp above it and 8dp
                        // below.
                        Text(
                            text = stringResource(R.string.contribution_footer),
                            color = AppTheme.colors.primary,
                            textAlign = TextAlign.Center,
                            style = AppTheme.typography.caption,
                        )
                        Spacer(modifier = Modifier.size(8.dp))
                    }
                }
            }
        }
    }
}

/**
 * Settings entry point, wired to the view model the same way as onboarding. The bottom bar
 * composable is passed through untouched.
 */
@Composable
internal fun SettingsContributionScreen(
    viewModel: ContributionViewModel = viewModel(factory = ContributionViewModel.FACTORY),
    bottomNavigationBar : @Composable () -> Unit,
    onNavigateBack: () -> Unit
) {
    val isMobileContributionEnabled by viewModel.uiState.collectAsStateWithLifecycle()
    SettingsContributionScreenInternal(
        isMobileContributionEnabled = isMobileContributionEnabled,
        bottomNavigationBar = bottomNavigationBar,
        onMobileContributionSettingChanged = viewModel::applyContributionState,
        onNavigateBack = onNavigateBack,
    )
}

/**
 * onNavigateBack defaults to a no-op, but the entry point above passes its own callback.
 */
@Composable
private fun SettingsContributionScreenInternal(
    isMobileContributionEnabled: Boolean?,
    bottomNavigationBar: @Composable () -> Unit,
    onMobileContributionSettingChanged: (Boolean, UiContext) -> Unit,
    onNavigateBack: () -> Unit = {}
) {
    // The top bar's back arrow calls onNavigateBack, and the title reuses the same string resource
    // as the onboarding screen.
    Scaffold(
        topBar = {
            CustomTopAppBar(
                navigationIcon = NavigationIcon.IconButton(
                    color = { SolidColor(AppTheme.colors.onBackground) },
                    imageVector = Icons.Default.ArrowBack,
                    onClick = onNavigateBack,
                ),
                title = TextSource.SingleLineValue.ResourceValue(R.string.contribution_screen_title),
            )
        },
        bottomBar = bottomNavigationBar,
        containerColor = AppTheme.colors.background,
    ) { padding ->
        CardWrapper(
            modifier = Modifier
                .padding(padding)
                .background(AppTheme.colors.surface)
                .fillMaxSize(),
        ) {
            // Here the whole block scrolls. There is no weighted area because no button needs to
            // stay pinned below it.
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Unlike onboarding, a null state is shown as off here. Each toggle is sent with
                // the SETTINGS context. There is no confirm step, so the switch callback is the
                // only place this screen writes the setting.
                ContributionScreenInternal(
                    contributionOptInState = isMobileContributionEnabled ?: false,
                    onContributionOptInStateStateChange = { switch ->
                        onMobileContributionSettingChanged.invoke(
                            switch,
                            UiContext.SETTINGS
                        )
                    }
                )
            }
        }
    }
}


/**
 * Shared body for both screens. It receives an already-resolved Boolean and a one-argument
 * callback, so it does not know which screen hosts it or how null was handled.
 */
@Composable
private fun ContributionScreenInternal(
    contributionOptInState: Boolean,
    onContributionOptInStateStateChange: (Boolean) -> Unit
) {
    Column {
        Text(
            text = stringResource(R.string.contribution_section_title),
            color = AppTheme.colors.primary,
            style = AppTheme.typography.body,
        )

        Spacer(modifier = Modifier.size(16.dp))

        // clip comes before background so the fill follows the 16dp rounded corners. In the
        // opposite order the fill would paint square corners.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .background(AppTheme.colors.surfaceVariant)
                .height(72.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label is limited to 65% of the row width, so long text wraps instead of crowding
            // the switch. SpaceBetween pushes the switch to the far end.
            Text(
                text = stringResource(R.string.contribution_switch_label),
                modifier = Modifier
                    .fillMaxWidth(0.65f),
                color = AppTheme.colors.secondary,
                style = AppTheme.typography.body,
            )
            // Passes the new checked value through unchanged. Whether it actually flips depends on
            // the caller feeding back an updated contributionOptInState.
            SwitchWrapper(
                checked = contributionOptInState,
                onCheckedChange = { onContributionOptInStateStateChange(it) },
            )
        }
        Spacer(modifier = Modifier.size(16.dp))
        // The two informative items share the accent colour and 24dp padding, and differ only in
        // their string and drawable resources.
        InformativeItem(
            title = stringResource(R.string.contribution_info_1_title),
            icon = { SolidColor(AppTheme.colors.accent) },
            iconRes = R.drawable.ic_contribution_info_1,
            padding = 24.dp,
            subtitle = stringResource(R.string.contribution_info_1_description),
        )
        Spacer(modifier = Modifier.size(16.dp))
        InformativeItem(
            title = stringResource(R.string.contribution_info_2_title),
            icon = { SolidColor(AppTheme.colors.accent) },
            iconRes = R.drawable.ic_contribution_info_2,
            padding = 24.dp,
            subtitle = stringResource(R.string.contribution_info_2_description),
        )
    }
}

/**
 * Applied to the onboarding Continue button. Because it is a public const, UI tests can reference
 * the same tag value.
 */
const val CONTRIBUTION_SCREEN_CONTINUE_BUTTON_TEST_TAG = "CONTRIBUTION_SCREEN_CONTINUE_BUTTON_TEST_TAG"
