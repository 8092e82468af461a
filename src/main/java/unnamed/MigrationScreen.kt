/*
 * Shows a progress card while migrations run, then closes the screen or offers recovery.
 * MigrationScreen gets a MigrationViewModel built from the supplied suspend block and passes its
 * two flows and two methods to MigrationScreenInternal. MigrationScreenInternal starts the
 * migration once, with the current Context, when it first enters composition. The event flow picks
 * what happens next: success calls onClose, error adds ErrorContent with reset, sign-out and retry
 * actions, and null adds nothing. The load state flow only drives the progress bar.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.error.ErrorContent
import app.state.LoadState
import com.cyrelor.android.hivedisk.R
import app.state.UiResult
import app.typography.AppTheme
import androidx.compose.material3.VerticalDivider as AppDivider
import app.ui.composables.BorderStyle
import app.ui.composables.ButtonColors
import app.ui.composables.CardWrapper
import app.ui.composables.LinearProgressBar
import kotlinx.coroutines.flow.StateFlow

/**
 * viewModel() uses the factory only when it first creates the instance for its owner. After that
 * it returns the cached MigrationViewModel, so the runMigrationsBlock captured at creation is the
 * one that keeps being used.
 */
@Composable
fun MigrationScreen(
    runMigrationsBlock: suspend (Context) -> Unit,
    viewModel: MigrationViewModel = viewModel(factory = MigrationViewModel.provideFactory(runMigrationsBlock)),
    onClose: () -> Unit,
    onNavigateToSignOutScreen: () -> Unit = { /* no-op */ },
) {
    // The flows are passed as StateFlow objects rather than collected values, so the internal
    // composable collects them itself. The method references stay bound to this view model
    // instance.
    MigrationScreenInternal(
        uiEventFlow = viewModel.uiEventFlow,
        uiStateFlow = viewModel.uiStateFlow,
        runMigration = viewModel::runMigrations,
        consumeUiEvent = viewModel::consumeUiEvent,
        onClose = onClose,
        onNavigateToSignOutScreen = onNavigateToSignOutScreen,
    )
}

/**
 * Everything arrives as plain flows and lambdas, so this composable can be driven without a
 * ViewModel.
 */
@Composable
fun MigrationScreenInternal(
    consumeUiEvent: () -> Unit,
    onClose: () -> Unit,
    onNavigateToSignOutScreen: () -> Unit,
    runMigration: (Context) -> Unit,
    uiEventFlow: StateFlow<UiResult?>,
    uiStateFlow: StateFlow<LoadState>,
) {
    // This context is captured once and reused by both the first launch and the retry action.
    val context = LocalContext.current
    // collectAsStateWithLifecycle starts with the StateFlow's current value. It collects only
    // while the lifecycle is at least STARTED, and every new value recomposes this function.
    val uiEvent = uiEventFlow.collectAsStateWithLifecycle().value
    val uiState = uiStateFlow.collectAsStateWithLifecycle().value

    // With the key Unit this effect runs on first composition only, not on recomposition. It runs
    // again only if this composable leaves and re-enters composition.
    LaunchedEffect(Unit) {
        runMigration(context)
    }

    when (uiEvent) {
        UiResult.Success -> {
            // Wrapping onClose in a LaunchedEffect fires it once when the Success branch enters
            // composition, rather than on every recomposition while the event stays Success.
            LaunchedEffect(Unit) { onClose() }
        }

        // onReset clears the event through consumeUiEvent. Retry starts the migration again with
        // the same context and does not clear the event here.
        UiResult.Error -> {
            ErrorContent(
                onReset = consumeUiEvent,
                onLogOut = { onNavigateToSignOutScreen() },
                onRetry = { runMigration(context) },
            )
        }

        null -> {
            // Do Nothing
        }
    }

    // The Scaffold is composed on every pass, whatever the event, so the progress card stays in
    // the tree even while ErrorContent is shown.
    Scaffold(
        containerColor = AppTheme.colors.background
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(padding)
                .background(AppTheme.colors.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            CardWrapper(
                modifier = Modifier
                    .padding(14.dp)
                    .fillMaxWidth()
            ) {
                Column(
                    modifier = Modifier
                        .padding(horizontal = 28.dp)
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The Box is fixed at 145 by 168 dp and centres both children. The divider is
                    // declared after the icon, so it is drawn over the icon's centre.
                    Box(
                        modifier = Modifier
                            .width(145.dp)
                            .height(168.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Color.Unspecified keeps the drawable's own colours. A null
                        // contentDescription marks the icon as decorative for accessibility.
                        Icon(
                            imageVector = ImageVector.vectorResource(
                                id = R.drawable.ic_download,
                            ),
                            contentDescription = null,
                            modifier = Modifier
                                .width(130.dp),
                            tint = Color.Unspecified,
                        )

                        // AppDivider is an import alias for material3 VerticalDivider. Here it
                        // draws a 46 dp tall, 4 dp thick bar.
                        AppDivider(
                            modifier = Modifier
                                .height(46.dp)
                                .align(Alignment.Center),
                            color = AppTheme.colors.divider,
                            thickness = 4.dp,
                        )
                    }

                    Spacer(
                        modifier = Modifier
                            .height(28.dp)
                    )

                    // The safe cast yields null for any LoadState other than Loading. For example,
                    // Loading with progress 0.25f shows 0.25, while every other state, including
                    // the state after success, falls back to 0.8f.
                    LinearProgressBar(
                        modifier = Modifier
                            .width(300.dp),
                        border = BorderStyle.Border(
                            color = AppTheme.colors.border
                        ),
                        colors = ButtonColors.Single(
                            backgroundColor = AppTheme.colors.progressBackground,
                            foregroundColor = AppTheme.colors.progressForeground,
                        ),
                        // Without sync progress the bar shows a fixed 80 %
                        progress = (uiState as? LoadState.Loading)?.progress ?: 0.8f,
                    )

                    Spacer(
                        modifier = Modifier
                            .height(14.dp)
                    )

                    // The two warning texts stack directly, with no spacer between them.
                    Text(
                        text = stringResource(
                            id = R.string.key_warning_sync,
                        ),
                        color = AppTheme.colors.text,
                        style = AppTheme.typography.body,
                    )

                    Text(
                        text = stringResource(
                            id = R.string.key_warning_sync_longer,
                        ),
                        color = AppTheme.colors.text,
                        style = AppTheme.typography.body,
                    )

                    // This bottom spacer keeps 20 dp between the last text and the card's lower
                    // edge.
                    Spacer(
                        modifier = Modifier
                            .height(20.dp)
                    )
                }
            }
        }
    }
}
