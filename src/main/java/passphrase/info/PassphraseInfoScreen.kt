/*
 * Lays out the passphrase info screen as a Material3 Scaffold: a top bar whose back arrow calls
 * onNavigateBack, a bottom bar supplied by the caller, and contentLambda as the body, which
 * receives the Scaffold's inner padding.
 */
package passphrase.info

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import app.typography.AppTheme
import com.cyrelor.android.hivedisk.R
import app.ui.composables.NavigationIcon
import app.ui.composables.TextSource
import app.ui.composables.CustomTopAppBar

/**
 * The auto-mirrored arrow flips direction in right-to-left layouts.
 */
@Composable
fun PassphraseInfoScreen(
    bottomNavigationBar: @Composable () -> Unit,
    onNavigateBack: () -> Unit,
) = Scaffold(
    topBar = {
        CustomTopAppBar(
            navigationIcon = NavigationIcon.IconButton(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                onClick = onNavigateBack
            ),
            title = TextSource.SingleLineValue.ResourceValue(id = R.string.passphrase_info_title)
        )
    },
    bottomBar = bottomNavigationBar,
    containerColor = AppTheme.colors.background,
    content = ComposableSingletons.contentLambda
)
