/*
 * Holds composable lambdas for previewing the settings screen. screenPreviewContent draws only the
 * top app bar, while settingsPreviewContent renders the full SettingsScreen with no-op callbacks
 * and sample state, passing placeholderContent as its first argument.
 */
package settings.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import settings.R
import settings.SettingsState
import app.ui.composables.CustomTopAppBar
import app.ui.composables.NavigationIcon
import app.ui.composables.TextSource
import app.typography.AppTheme

internal object SettingsScreenSingletons {

    /**
     * The back icon gets its tint from a lambda returning a SolidColor of the primary text color,
     * and the title comes from a string resource.
     */
    val screenPreviewContent: @Composable () -> Unit = {
        CustomTopAppBar(
            navigation = NavigationIcon.Icon(
                { SolidColor(AppTheme.colors.textPrimary) },
                ImageVector.vectorResource(R.drawable.ic_back)
            ),
            title = TextSource.SingleLineValue.SingleLineResourceId(R.string.settings_title)
        )
    }

    /**
     * Reading placeholderContent works even though it is declared below, because the lambda body
     * looks it up only when composed, after the object has finished initializing.
     */
    val settingsPreviewContent: @Composable () -> Unit = {
        SettingsScreen(
            placeholderContent,
            onBackClick = {},
            onRestartClick = {},
            onLanguageClick = {},
            onLicensesClick = {},
            onSecretClick = {},
            onReportProblemClick = {},
            onContributionClick = {},
            onPassphraseInfoClick = {},
            onCopyClick = {},
            isLoading = true,
            state = SettingsState(
                isAuthenticated = true,
                proClicked = true,
                languageClicked = true,
                openSourceClicked = true,
                secretsManagerClicked = true,
                isLoading = false,
                email = "alex@mail.example"
            )
        )
    }

    val placeholderContent: @Composable () -> Unit = {}
}
