/*
 * Renders a report-a-problem screen whose single button asks the view model to share logs and then
 * opens an email chooser with the returned log URI attached. ReportProblemScreen bridges the view
 * model to the stateless ReportProblemScreenInternal by passing down the loading value, the event
 * flow and method references as callbacks. The event flow is shared state: a Requested value shows
 * an error dialog, and confirming or dismissing that dialog calls onEventConsumed so the dialog
 * can leave once the value is cleared. A button tap runs onSendReportClicked, then the caller's
 * share callback, then openEmailApp, whose failure branch calls onOpenEmailAppError, wired to the
 * view model's showEvent.
 */
package report.problem

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyrelor.android.modules.logger.di.Log
import app.intent.IntentLauncher
import app.intent.IntentResult
import app.reportproblem.AppIcons
import app.reportproblem.ReportProblemStrings
import app.reportproblem.ReportProblemViewModel
import app.reportproblem.ShareLogsEvent
import app.typography.AppTheme
import app.typography.Strings
import app.typography.debouncedClick
import app.ui.composables.ButtonVariant
import app.ui.composables.CustomTopAppBar
import app.ui.composables.FilledButtonCta1LabelLargeStrong as FilledButtonCta
import app.ui.composables.NavigationIcon
import app.ui.composables.TextSource
import app.ui.composables.alertDialogWithButton
import app.ui.composables.CardWrapper
import kotlinx.coroutines.flow.StateFlow

/**
 * Recipient handed to the email chooser in openEmailApp.
 */
private const val SUPPORT_EMAIL = "support@vendor.example"

/**
 * The default view model comes from ReportProblemViewModel.FACTORY, so callers only need to pass
 * the navigation pieces.
 */
@Composable
fun ReportProblemScreen(
    viewModel: ReportProblemViewModel = viewModel(factory = ReportProblemViewModel.FACTORY),
    bottomNavigationBar: @Composable () -> Unit,
    onNavigateBack: () -> Unit
) {
    // Collected with lifecycle awareness, so collection pauses while the lifecycle is below
    // started, and a change recomposes the screen to enable or disable the send button.
    val isLoading by viewModel.shareLogsInProgress.collectAsStateWithLifecycle()
    ReportProblemScreenInternal(
        uiEventFlow = viewModel.events,
        bottomNavigationBar = bottomNavigationBar,
        onEventConsumed = viewModel::clearEvent,
        isLoading = isLoading,
        onNavigateBack = onNavigateBack,
        onOpenEmailAppError = viewModel::showEvent,
        onSendReportClick = viewModel::shareLogs
    )
}

/**
 * Stateless variant that takes the event flow and callbacks as parameters, so it can be driven
 * without a real view model.
 */
@Composable
fun ReportProblemScreenInternal(
    uiEventFlow: StateFlow<ShareLogsEvent?>,
    bottomNavigationBar: @Composable () -> Unit,
    onEventConsumed: () -> Unit = {},
    isLoading: Boolean,
    onNavigateBack: () -> Unit,
    onOpenEmailAppError: () -> Unit,
    onSendReportClick: (Context, (Uri?) -> Unit) -> Unit
) {
    val context = LocalContext.current

    // Format arguments fill the deviceInfo resource in order: a fixed string, then "manufacturer -
    // model", then "Android " plus the OS release.
    val deviceInfo = stringResource(
        ReportProblemStrings.deviceInfo,
        "1.45.0 (324)",
        Build.MANUFACTURER + " - " + Build.MODEL,
        "Android " + Build.VERSION.RELEASE
    )
    val appVersion = stringResource(ReportProblemStrings.appVersion)

    val uiEvent by uiEventFlow.collectAsStateWithLifecycle()
    // Only Requested draws anything here; the dialog stays for as long as the flow holds
    // Requested, so it must be cleared through onEventConsumed to go away.
    when (uiEvent) {
        ShareLogsEvent.Requested -> {
            // These lambdas are recreated only when onEventConsumed changes, which keeps the
            // dialog's callbacks stable across recompositions.
            val onConfirm = remember(onEventConsumed) {
                { logEmailErrorDialogConfirmed(onEventConsumed) }
            }
            val onDismiss = remember(onEventConsumed) {
                { logEmailErrorDialogDismissed(onEventConsumed) }
            }

            // Both the confirm and dismiss paths log and then consume the event, so either way of
            // leaving the dialog ends the Requested state.
            alertDialogWithButton(
                title = stringResource(ReportProblemStrings.emailErrorTitle),
                confirmButton = ButtonVariant.Text(stringResource(Strings.meOkBtn)),
                onCompleted = onConfirm,
                description = stringResource(ReportProblemStrings.emailErrorConfirm),
                onDismissed = onDismiss,
                dismissable = true
            )
        }

        // Completed and null need no UI, but they are listed so the when covers every case.
        ShareLogsEvent.Completed -> Unit
        null -> Unit
    }
    // The event dialog above is emitted before the Scaffold, yet both stay in the composition
    // together; the Scaffold padding is handed to the content so it clears the top and bottom
    // bars.
    Scaffold(
        topBar = { ReportProblemTopBar(onNavigateBack = onNavigateBack) },
        bottomBar = bottomNavigationBar,
        containerColor = AppTheme.colors.background,
        content = { padding ->
            ReportProblemContent(
                deviceInfo = deviceInfo,
                appVersion = appVersion,
                isSharing = isLoading,
                onSendReportClick = onSendReportClick,
                onOpenEmailAppError = onOpenEmailAppError,
                context = context,
                padding = padding
            )
        }
    )
}

@Composable
private fun ReportProblemTopBar(
    onNavigateBack: () -> Unit,
) {
    CustomTopAppBar(
        navigationIcon = NavigationIcon.IconButton(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            onClick = onNavigateBack,
        ),
        title = TextSource.SingleLineValue.ResourceValue(ReportProblemStrings.screenTitle)
    )
}

@Composable
private fun ReportProblemContent(
    context: Context,
    padding: PaddingValues,
    deviceInfo: String,
    appVersion: String,
    isSharing: Boolean,
    onSendReportClick: (Context, (Uri?) -> Unit) -> Unit,
    onOpenEmailAppError: () -> Unit
) {
    // The padding is applied before the background, so the surface colour fills only the area
    // inside the bars.
    CardWrapper(Modifier.padding(padding).background(AppTheme.colors.surface).fillMaxSize()) {
        ReportProblemForm(deviceInfo, appVersion, isSharing, onSendReportClick, onOpenEmailAppError, context)
    }
}

/**
 * The column scrolls vertically, so the button and footer stay reachable on short screens or with
 * large fonts.
 */
@Composable
private fun ReportProblemForm(
    deviceInfo: String,
    appVersion: String,
    isSharing: Boolean,
    onSendReportClick: (Context, (Uri?) -> Unit) -> Unit,
    onOpenEmailAppError: () -> Unit,
    context: Context
) {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 20.dp).verticalScroll(rememberScrollState()),
    ) {
        Text(
            text = stringResource(ReportProblemStrings.reportTitle),
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.titleMedium
        )
        Spacer(Modifier.height(8.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(AppIcons.logsNoteIcon),
                contentDescription = null,
                modifier = Modifier.width(20.dp),
                tint = AppTheme.colors.iconSecondary
            )
            Text(
                stringResource(ReportProblemStrings.logsNote),
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.bodySmall
            )
        }

        Spacer(Modifier.height(20.dp))

        FilledButtonCta(
            modifier = Modifier.fillMaxWidth().height(48.dp),
            enabled = !isSharing,
            // Repeated taps within 800 ms are ignored
            onClick = debouncedClick(
                { onSendReportClicked(isSharing, onSendReportClick, context, deviceInfo, appVersion, onOpenEmailAppError) },
                "ReportProblemScreen_SendReportButton",
                800L
            ),
            text = stringResource(ReportProblemStrings.sendReport)
        )

        Spacer(Modifier.height(8.dp))

        Text(
            text = stringResource(ReportProblemStrings.footerNote),
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.textTertiary,
            style = AppTheme.typography.labelSmall,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * The isSharing check repeats the button's enabled rule, using the value captured when the
 * debounced lambda was built.
 */
private fun onSendReportClicked(
    isSharing: Boolean,
    onSendReportClick: (Context, (Uri?) -> Unit) -> Unit,
    context: Context,
    deviceInfo: String,
    appVersion: String,
    onOpenEmailAppError: () -> Unit
) {
    Log.v("[REPORT_PROBLEM] Send report button clicked.")
    // The share callback receives the context and a continuation, and the email app opens only
    // when that continuation is invoked with the log URI, which may be null.
    if (!isSharing) onSendReportClick(context) { uri -> openEmailApp(context, deviceInfo, appVersion, onOpenEmailAppError, uri) }
}

/**
 * Logs first, then runs the supplied callback, which here is onEventConsumed.
 */
private fun logEmailErrorDialogConfirmed(
    onConfirm: () -> Unit
) {
    Log.v("[REPORT_PROBLEM] Email app error dialog confirmed.")
    onConfirm()
}

private fun logEmailErrorDialogDismissed(onDismiss: () -> Unit) {
    Log.v("[REPORT_PROBLEM] Email app error dialog dismissed.")
    onDismiss()
}

/**
 * deviceInfo goes in as the email subject and appVersion as the body, alongside the log attachment
 * and the fixed recipient.
 */
private fun openEmailApp(
    context: Context,
    deviceInfo: String,
    appVersion: String,
    onOpenEmailAppError: () -> Unit,
    logPathUri: Uri?,
) = when (IntentLauncher.openEmailChooser(
    context = context,
    attachmentUri = logPathUri,
    emailSubject = deviceInfo,
    emailBody = appVersion,
    recipientEmail = SUPPORT_EMAIL
)) {
    // On failure the error callback runs before logging; in the stateful screen that sets the
    // event that shows the error dialog.
    IntentResult.IntentFailure -> {
        onOpenEmailAppError()
        Log.v("[REPORT_PROBLEM] Cannot open email app.")
    }
    IntentResult.IntentSuccess -> {
        Log.v("[REPORT_PROBLEM] Opened email app successfully with logs attached.")
    }
}
