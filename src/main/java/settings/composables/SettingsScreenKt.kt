/*
 * Builds the settings screen as a scrollable list of grouped entry rows, fed by a view model's UI
 * state. SettingsScreen collects that state with lifecycle awareness, keeps the tap counter for
 * the hidden debug entry, and wraps some navigation callbacks so they also call the view model's
 * tracking methods. SettingsScreenInternal asks the view model to refresh on every resume and
 * hosts the content in a Scaffold, while SettingsContentColumn and SettingsItems pass the same
 * callbacks down unchanged and lay out the rows. Subtitles and several rows depend on the state
 * being loaded, the platform level, a visibility flag, the login status or the debug flag. Private
 * helpers start external activities and log failures, and turn nullable booleans into enabled or
 * disabled text.
 */
package settings.composables

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.intent.IntentLauncher
import app.theme.surface2Modified
import app.typography.AppTheme
import app.typography.Drawables
import app.ui.composables.CardWrapper
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.cyrelor.android.modules.logger.di.Log
import com.cyrelor.android.modules.ui.language.selection.LanguageSelectionActivity
import locale.LocaleStrings
import settings.SettingsIds
import settings.SettingsStrings
import settings.SettingsState
import settings.SettingsViewModel
import ui.lifecycle.OnLifecycleEventResumed

/**
 * Only the bottom bar and navigation callbacks must be supplied; the view model defaults to one
 * obtained through the Compose viewModel() lookup with SettingsViewModel.FACTORY. The
 * contribution, passphrase and report-problem callbacks navigate first and then call their
 * tracking method, while contact support, the PelriLor entry and the account entry pass straight
 * through without tracking.
 */
@Composable
fun SettingsScreen(
    viewModel: SettingsViewModel = viewModel(factory = SettingsViewModel.FACTORY),
    bottomNavigationBar: @Composable () -> Unit,
    onNavigateToContactSupport: () -> Unit,
    onNavigateToContributionScreen: () -> Unit,
    onNavigateToPassphraseInfoScreen: () -> Unit,
    onNavigateToPelriLorScreen: () -> Unit,
    onNavigateToReportProblemScreen: () -> Unit,
    onNavigateToUserAccountScreen: () -> Unit,
) {
    // The state can be null, because SettingsItems takes SettingsState?, so every row that reads
    // it below either uses a safe call or checks for null first.
    val settingsState by viewModel.uiState.collectAsStateWithLifecycle()

    // Both values live in remember, so they survive recomposition but are reset when the screen
    // leaves composition: the debug entry is hidden again and counting restarts at zero.
    var showDebugOptions by remember { mutableStateOf(false) }
    var clickCount by remember { mutableStateOf(0) }

    SettingsScreenInternal(
        bottomNavigationBar = bottomNavigationBar,
        onContactSupportClick = onNavigateToContactSupport,
        onContributionClick = {
            onNavigateToContributionScreen()
            viewModel.trackContributionClick()
        },
        onPassphraseInfoClick = {
            onNavigateToPassphraseInfoScreen()
            viewModel.trackPassphraseClick()
        },
        onPelriLorClick = {
            onNavigateToPelriLorScreen()
        },
        onReportProblemClick = {
            onNavigateToReportProblemScreen()
            viewModel.trackReportProblemClick()
        },
        onUserAccountClick = onNavigateToUserAccountScreen,
        onShareLogsClick = { context -> viewModel.shareLogs(context) },
        // Tapping the version entry five times reveals the debug log entry.
        onVersionClick = {
            if (!showDebugOptions) {
                // Worked case: four taps leave clickCount at 4 and the entry hidden; the fifth
                // raises it to 5, the flag flips, and from then on the outer check stops the count
                // from growing.
                clickCount++
                if (clickCount >= 5) {
                    showDebugOptions = true
                }
            }
        },
        onScreenStarted = { viewModel.refreshUiState() },
        showDebugOptions = showDebugOptions,
        settingsState = settingsState,
    )
}

/**
 * Holds no state of its own; everything it shows comes from its parameters, and it only wires the
 * lifecycle refresh and the Scaffold around the content.
 */
@Composable
private fun SettingsScreenInternal(
    bottomNavigationBar: @Composable () -> Unit,
    onContactSupportClick: () -> Unit,
    onContributionClick: () -> Unit,
    onPassphraseInfoClick: () -> Unit,
    onPelriLorClick: () -> Unit,
    onReportProblemClick: () -> Unit,
    onUserAccountClick: () -> Unit,
    onShareLogsClick: (Context) -> Unit,
    onVersionClick: () -> Unit,
    onScreenStarted: () -> Unit,
    showDebugOptions: Boolean,
    settingsState: SettingsState?,
) {
    // The context is read here, during composition, because the click lambdas further down are not
    // composable and cannot read LocalContext themselves.
    val context = LocalContext.current

    // The refresh runs on every resume, not only on first display, so returning from an activity
    // started here, such as language selection, reloads the state shown in the rows.
    OnLifecycleEventResumed {
        onScreenStarted()
    }

    // The top bar is empty; the paddingValues the Scaffold supplies keep the content clear of the
    // bottom bar and are applied to the card below.
    Scaffold(
        topBar = {},
        containerColor = AppTheme.colors.background,
        bottomBar = bottomNavigationBar
    ) { paddingValues ->
        SettingsContentColumn(
            onUserAccountClick = onUserAccountClick,
            settingsState = settingsState,
            onPassphraseInfoClick = onPassphraseInfoClick,
            onContributionClick = onContributionClick,
            context = context,
            onPelriLorClick = onPelriLorClick,
            onContactSupportClick = onContactSupportClick,
            onReportProblemClick = onReportProblemClick,
            onShareLogsClick = onShareLogsClick,
            onVersionClick = onVersionClick,
            showDebugOptions = showDebugOptions,
            paddingValues = paddingValues
        )
    }
}

@Composable
private fun SettingsContentColumn(
    onUserAccountClick: () -> Unit,
    settingsState: SettingsState?,
    onPassphraseInfoClick: () -> Unit,
    onContributionClick: () -> Unit,
    context: Context,
    onPelriLorClick: () -> Unit,
    onContactSupportClick: () -> Unit,
    onReportProblemClick: () -> Unit,
    onShareLogsClick: (Context) -> Unit,
    onVersionClick: () -> Unit,
    showDebugOptions: Boolean,
    paddingValues: PaddingValues
) {
    // Padding comes before background in the modifier chain, so the inset area keeps the
    // Scaffold's container color and the surface color fills only the inner area.
    CardWrapper(
        modifier = Modifier
            .padding(paddingValues)
            .background(AppTheme.colors.surface)
            .fillMaxSize(),
        content = {
            SettingsItems(
                onUserAccountClick = onUserAccountClick,
                settingsState = settingsState,
                onPassphraseInfoClick = onPassphraseInfoClick,
                onContributionClick = onContributionClick,
                context = context,
                onPelriLorClick = onPelriLorClick,
                onContactSupportClick = onContactSupportClick,
                onReportProblemClick = onReportProblemClick,
                onShareLogsClick = onShareLogsClick,
                onVersionClick = onVersionClick,
                showDebugOptions = showDebugOptions,
            )
        }
    )
}

@Composable
private fun SettingsItems(
    onUserAccountClick: () -> Unit,
    settingsState: SettingsState?,
    onPassphraseInfoClick: () -> Unit,
    onContributionClick: () -> Unit,
    context: Context,
    onPelriLorClick: () -> Unit,
    onContactSupportClick: () -> Unit,
    onReportProblemClick: () -> Unit,
    onShareLogsClick: (Context) -> Unit,
    onVersionClick: () -> Unit,
    showDebugOptions: Boolean,
) {
    // The outer column scrolls and spaces the groups 20dp apart; each inner Column is one group
    // whose rows touch and are split only by dividers.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Read once during composition for the browser-opening click lambdas below, for the same
        // reason as the context.
        val uriHandler = LocalUriHandler.current

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // While the state is still null the account subtitle is null, because of the safe
            // call.
            entryRow(
                icon = Drawables.ic_chevron_right_24,
                id = SettingsIds.ic_account_24,
                onClick = onUserAccountClick,
                description = settingsState?.accountEmail(),
                descriptionTestTag = "SETTINGS_SCREEN_HIVE_ACCOUNT_TEST_TAG",
                title = stringResource(SettingsStrings.account),
            )
        }

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            entryRow(
                icon = Drawables.ic_chevron_right_24,
                id = SettingsIds.ic_lock_24,
                description = settingsState?.toEncryptionPassphraseSubtitle(),
                onClick = onPassphraseInfoClick,
                title = stringResource(SettingsStrings.encryption_passphrase)
            )
            HorizontalDivider(color = AppTheme.colors.surface2Modified)
            entryRow(
                icon = Drawables.ic_chevron_right_24,
                id = SettingsIds.ic_contribution_24,
                description = settingsState?.toContributionSubtitle(),
                onClick = onContributionClick,
                title = stringResource(SettingsStrings.contribution)
            )
            HorizontalDivider(color = AppTheme.colors.surface2Modified)

            // The language row exists only on API level 33 (TIRAMISU) and above. Its subtitle
            // shows the automatic text only when the state is loaded and isLanguageAutomatic
            // returns true; a null state falls through to the current-language text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                entryRow(
                    icon = Drawables.ic_chevron_right_24,
                    id = SettingsIds.ic_translate_24,
                    description = if (settingsState?.isLanguageAutomatic() == true) {
                        stringResource(LocaleStrings.automatic_language)
                    } else {
                        stringResource(SettingsStrings.current_language)
                    },
                    onClick = { openLanguageSelection(context) },
                    title = stringResource(SettingsStrings.language),
                )
            }

            // The null check lets Kotlin smart-cast settingsState, so the subtitle call below
            // needs no safe call; while the state is null the row is left out entirely.
            if (settingsState != null && settingsState.isPelriLorVisible()) {
                entryRow(
                    icon = Drawables.ic_chevron_right_24,
                    id = SettingsIds.ic_photo_backup_24,
                    onClick = onPelriLorClick,
                    description = settingsState.toPelriLorSubtitle(),
                    title = stringResource(SettingsStrings.photo_backup)
                )
            }
        }

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            entryRow(
                icon = Drawables.ic_chevron_right_24,
                id = SettingsIds.ic_support_24,
                onClick = onContactSupportClick,
                title = stringResource(SettingsStrings.contact_support)
            )
            HorizontalDivider(color = AppTheme.colors.surface2Modified)
            // The help, terms and privacy rows use the open-in-new icon and resolve their URL
            // string only when tapped, then hand it with uriHandler to IntentLauncher.openBrowser;
            // the chevron rows stay inside the app.
            entryRow(
                icon = SettingsIds.ic_open_in_new_24,
                id = SettingsIds.ic_help_24,
                onClick = { IntentLauncher.openBrowser(context, context.getString(SettingsStrings.help_center_url), uriHandler) },
                title = stringResource(SettingsStrings.help_center)
            )
            HorizontalDivider(color = AppTheme.colors.surface2Modified)
            entryRow(
                icon = Drawables.ic_chevron_right_24,
                id = SettingsIds.ic_report_problem_24,
                onClick = onReportProblemClick,
                title = stringResource(SettingsStrings.report_problem)
            )

            // The share-logs row appears only when the state is loaded and isLoggedOut is false,
            // so it stays hidden while the state is null. It calls the same onShareLogsClick, with
            // the same context, as the debug entry at the bottom.
            if (settingsState != null && !settingsState.isLoggedOut()) {
                HorizontalDivider(color = AppTheme.colors.surface2Modified)
                entryRow(
                    id = Drawables.ic_bug_report_24,
                    onClick = { onShareLogsClick(context) },
                    title = stringResource(SettingsStrings.share_logs)
                )
            }
        }

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            entryRow(
                icon = SettingsIds.ic_open_in_new_24,
                id = SettingsIds.ic_document_24,
                onClick = { IntentLauncher.openBrowser(context, context.getString(SettingsStrings.terms_of_use_url), uriHandler) },
                title = stringResource(SettingsStrings.terms_of_use)
            )
            HorizontalDivider(color = AppTheme.colors.surface2Modified)
            entryRow(
                icon = SettingsIds.ic_open_in_new_24,
                id = SettingsIds.ic_document_24,
                onClick = { IntentLauncher.openBrowser(context, context.getString(SettingsStrings.privacy_policy_url), uriHandler) },
                title = stringResource(SettingsStrings.privacy_policy)
            )
            HorizontalDivider(color = AppTheme.colors.surface2Modified)
            entryRow(
                icon = Drawables.ic_chevron_right_24,
                id = SettingsIds.ic_document_24,
                onClick = { context.openLicenses() },
                title = stringResource(SettingsStrings.licenses),
            )
            HorizontalDivider(color = AppTheme.colors.surface2Modified)
            // The version subtitle is a fixed literal in this file and is not read from build
            // data. Each tap goes to onVersionClick, which counts toward showing the debug entry.
            entryRow(
                id = SettingsIds.ic_info_24,
                description = "1.45.0",
                onClick = onVersionClick,
                title = stringResource(SettingsStrings.version),
            )

            // Shows a second row titled with share_debug_logs that uses the same callback as the
            // share-logs row above. It does not depend on the login check, so after five version
            // taps it appears even when logged out.
            if (showDebugOptions) {
                HorizontalDivider(color = AppTheme.colors.surface2Modified)
                entryRow(
                    id = Drawables.ic_bug_report_24,
                    onClick = { onShareLogsClick(context) },
                    title = stringResource(SettingsStrings.share_debug_logs),
                )
            }
        }
    }
}

/**
 * Catching Throwable means any failure to start the activity, such as ActivityNotFoundException,
 * is logged and the tap does nothing instead of crashing the screen.
 */
private fun openLanguageSelection(context: Context) {
    try {
        context.startActivity(Intent(context, LanguageSelectionActivity::class.java))
    } catch (e: Throwable) {
        Log.e("[SETTINGS] Error while opening language selection screen.", e)
    }
}

/**
 * Follows the same start-and-log pattern as openLanguageSelection, written as a Context extension.
 */
private fun Context.openLicenses() {
    try {
        startActivity(Intent(this, OssLicensesMenuActivity::class.java))
    } catch (e: Throwable) {
        Log.e("[SETTINGS] Error while opening licenses screen.", e)
    }
}

@Composable
private fun SettingsState.toPelriLorSubtitle() = toBooleanSubtitle(
    pelriLorEnabled()
)

@Composable
private fun SettingsState.toContributionSubtitle() = toBooleanSubtitle(
    contributionEnabled()
)

@Composable
private fun SettingsState.toEncryptionPassphraseSubtitle() = toBooleanSubtitle(
    passphraseEnabled()
)

/**
 * A true value gives the enabled text and false gives the disabled text. A null value, meaning
 * unknown, gives null, so the row gets no subtitle string instead of a wrong one.
 */
@Composable
private fun toBooleanSubtitle(subtitle: Boolean?) = when (subtitle) {
    true -> stringResource(SettingsStrings.enabled)
    false -> stringResource(SettingsStrings.disabled)
    null -> null
}
