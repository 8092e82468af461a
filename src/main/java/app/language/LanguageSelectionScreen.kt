/*
 * Shows a language picker that lists locale options as radio-button rows in a scrolling card, with
 * a progress dialog on top while the state is loading. The public entry point collects the view
 * model's effect and UI state flows and passes them, with view model callbacks, to a stateless
 * inner composable. Each ON_RESUME asks the view model to refresh the options. Tapping a row sends
 * that option to the view model, and a NavigateBackEffect calls the back callback.
 */
package app.language

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.language.selection.LanguageSelectionEffect
import app.language.selection.LanguageSelectionScreenState
import app.language.selection.LanguageSelectionViewModel
import app.language.selection.LocaleStrings
import app.typography.AppTheme
import app.ui.composables.CardWrapper
import app.ui.composables.NavigationIcon
import app.ui.composables.CustomTopAppBar
import app.ui.composables.RadioButtonWrapper
import app.ui.composables.TextSource
import ui.lifecycle.OnLifecycleEvent

@Composable
fun LanguageSelectionScreen(
    viewModel: LanguageSelectionViewModel = viewModel(factory = LanguageSelectionViewModel.Factory),
    onNavigateBack: () -> Unit = {},
) {
    // With this collector, values stop being collected while the lifecycle is below STARTED, so
    // effects emitted in the background are only seen after the screen returns.
    val effect by viewModel.effect.collectAsStateWithLifecycle()
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    LanguageSelectionScreenInternal(
        onLocaleItemSelected = viewModel::setLocaleItem,
        refreshLocaleItems = viewModel::refreshLocaleItems,
        effect = effect,
        uiState = uiState,
        onNavigateBack = onNavigateBack,
    )
}

@Composable
internal fun LanguageSelectionScreenInternal(
    onLocaleItemSelected: (LanguageOption) -> Unit,
    onNavigateBack: () -> Unit,
    refreshLocaleItems: () -> Unit,
    effect: LanguageSelectionEffect?,
    uiState: LanguageSelectionScreenState,
) {
    OnLifecycleEvent { _, event ->
        when (event) {
            // Calls the refresh on every resume, not just once, so the list is reloaded each time
            // the screen comes back to the foreground.
            Lifecycle.Event.ON_RESUME -> refreshLocaleItems()
            else -> Unit
        }
    }

    // Keyed on the effect, so the block restarts only when the collected value changes. Because of
    // that, the same NavigateBackEffect collected twice in a row does not navigate twice.
    LaunchedEffect(effect) {
    when (effect) {
        LanguageSelectionEffect.NavigateBackEffect -> onNavigateBack()
        null -> Unit
    }
    }

    Scaffold(
        containerColor = AppTheme.colors.background,
        topBar = {
            CustomTopAppBar(
                title = TextSource.SingleLineValue.ResourceValue(LocaleStrings.C_LANGUAGE),
                navigationIcon = NavigationIcon.IconButton(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    onClick = onNavigateBack,
                ),
            )
        },
    ) { padding ->
        CardWrapper(
            modifier = Modifier
                .padding(padding)
                .background(AppTheme.colors.surface)
                .fillMaxSize(),
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .testTag("LANGUAGE_SELECTION_ITEMS_TEST_TAG")
                    .verticalScroll(rememberScrollState()),
            ) {
                // The checked state comes from each option's isDefault(), not from the row that
                // was tapped. So the shown selection changes only after the view model publishes
                // new uiState.
                uiState.locales.forEach {
                    LocalItemRow(
                        selected = it.isDefault(),
                        text = it.toDisplayText(),
                        onClick = { onLocaleItemSelected(it) },
                    )
                }
            }
        }

        // The list above is still composed during loading, with whatever locales the loading state
        // holds. The overlay is only drawn over it.
        if (uiState is LanguageSelectionScreenState.LoadingState) {
            LoadingOverlay()
        }
    }
}

/**
 * The empty dismiss handler and both dismiss flags set to false mean neither back nor an outside
 * tap closes this dialog. It goes away only when uiState stops being LoadingState.
 */
@Composable
private fun LoadingOverlay() = Dialog(
    onDismissRequest = { },
    properties = DialogProperties(
        dismissOnBackPress = false,
        dismissOnClickOutside = false,
    ),
    content = { CircularProgressIndicator() },
)

/**
 * Maps language codes to localized labels. A code not listed here, for example Actual with "de",
 * yields "", so its row shows a radio button with no text.
 */
@Composable
private fun LanguageOption.toDisplayText(): String = when (this) {
    is LanguageOption.Actual -> when (language) {
        "en" -> stringResource(LocaleStrings.LANGUAGE_ENGLISH)
        "es" -> stringResource(LocaleStrings.LANGUAGE_SPANISH)
        "fr" -> stringResource(LocaleStrings.LANGUAGE_FRENCH)
        "pt" -> stringResource(LocaleStrings.LANGUAGE_PORTUGUESE)
        else -> ""
    }
    is LanguageOption.SystemDefault -> stringResource(LocaleStrings.LANGUAGE_SYSTEM_DEFAULT)
}

/**
 * Both the whole row and its radio button call the same onClick, so a tap on either selects the
 * option. The minimum height keeps each row at least 56dp tall.
 */
@Composable
private fun LocalItemRow(
    selected: Boolean = false,
    text: String = "",
    onClick: () -> Unit = {},
) = Row(
    modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 4.dp)
        .clickable { onClick() }
        .defaultMinSize(minHeight = 56.dp),
    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
    verticalAlignment = Alignment.CenterVertically,
) {
    RadioButtonWrapper(
        onClick = { onClick() },
        selected = selected,
    )
    Text(
        text = text,
        color = AppTheme.colors.onSurface,
        style = AppTheme.typography.body,
    )
}
