/*
 * Builds the body of the passphrase info screen: a padded card holding a scrollable column of two
 * explanatory texts and a rounded, tinted box with an icon, a label and a link button. The lambdas
 * are created once and kept as fields so the same instances are reused across recompositions.
 * Scaffold in PassphraseInfoScreen calls contentLambda with its inner padding, which runs
 * infoScreenContent, which hands infoBodyLambda to CardWrapper. bottomBarLambda and
 * previewScreenLambda serve only the preview, which renders the full screen with an empty bottom
 * bar and a back action that does nothing.
 */
package passphrase.info

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.intent.IntentLauncher
import app.theme.surface1Alpha50
import app.typography.AppTheme
import com.cyrelor.android.hivedisk.R
import app.ui.composables.CardWrapper
import app.ui.composables.TextButtonLink3LabelLargeStrong

/**
 * Holds the composable lambdas used by the passphrase info screen.
 */
internal object ComposableSingletons {

    @JvmField
    val infoBodyLambda = @Composable {
        infoBody()
    }

    @JvmField
    val contentLambda = @Composable { padding: PaddingValues ->
        infoScreenContent(padding)
    }

    @JvmField
    val bottomBarLambda = @Composable {
        emptyBottomBar()
    }

    @JvmField
    val previewScreenLambda = @Composable {
        previewScreen()
    }

    /**
     * Padding comes before background, so the Scaffold insets keep the card clear of the top and
     * bottom bars and the surface colour fills only the area inside them.
     */
    @Composable
    fun infoScreenContent(padding: PaddingValues) =
        CardWrapper(modifier = Modifier
            .padding(paddingValues = padding)
            .background(color = AppTheme.colors.surface)
            .fillMaxWidth(), content = infoBodyLambda)

    /**
     * Children are 24dp apart with no vertical padding; verticalScroll lets long text scroll
     * instead of being cut off on small screens.
     */
    @Composable
    fun infoBody() =
        Column(
            modifier = Modifier
                .padding(
                    horizontal = 16.dp,
                    vertical = 0.dp)
                .verticalScroll(state = rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(
                space = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally)
        {
            Text(
                text = stringResource(R.string.passphrase_info_text),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.body)

            // Uses surface1, the same colour as the icon tint below, to set this text apart from
            // the primary text above.
            Text(
                text = stringResource(R.string.passphrase_info_secondary_text),
                color = AppTheme.colors.surface1,
                style = AppTheme.typography.body)

            // Clip precedes background so the half-transparent fill follows the 8dp rounded
            // corners; padding after background keeps the 16dp inner margin inside the filled
            // area.
            Column(
                modifier = Modifier
                    .clip(shape = RoundedCornerShape(size = 8.dp))
                    .background(color = AppTheme.colors.surface1Alpha50())
                    .padding(all = 16.dp),
                verticalArrangement = Arrangement.spacedBy(space = 4.dp),
                horizontalAlignment = Alignment.CenterHorizontally)
            {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.spacedBy(space = 8.dp))
                {
                    // A null contentDescription marks the icon as decorative, so accessibility
                    // services read only the label beside it.
                    Icon(
                        imageVector = ImageVector.vectorResource(
                            id = R.drawable.ic_passphrase_info),
                        contentDescription = null,
                        modifier = Modifier.size(size = 24.dp),
                        tint = AppTheme.colors.surface1
                    )
                    Text(
                        text = stringResource(R.string.passphrase_info_link_label),
                        style = AppTheme.typography.label.copy(color = AppTheme.colors.textPrimary))
                }

                // Both locals are read here in composable scope because the onClick lambda runs
                // outside composition, where CompositionLocal values cannot be read.
                val context = LocalContext.current
                val uriHandler = LocalUriHandler.current
                // The same literal is used as the visible text and as the target passed to
                // openBrowser, so changing one means changing the other.
                TextButtonLink3LabelLargeStrong(
                    onClick = { IntentLauncher.openBrowser(context, "https://www.app.example/downloads", uriHandler) },
                    text = "https://www.app.example/downloads")
            }
        }

    @Suppress("unused")
    @Composable
    fun emptyBottomBar() =
        Unit

    @Preview(showBackground = false)
    @Composable
    fun previewScreen() = PassphraseInfoScreen(
        bottomNavigationBar = ComposableSingletons.bottomBarLambda,
        onNavigateBack = { noOp() } )

    /**
     * Inline and returning Unit, it gives the preview's back action a body that does nothing.
     */
    @Suppress("NOTHING_TO_INLINE", "KotlinRedundantDiagnosticSuppress")
    inline fun noOp() =
        Unit
}
