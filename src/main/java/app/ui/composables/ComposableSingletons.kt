/*
 * Holds shared composable lambdas as values of a singleton object, so each is created once and
 * reused. They nest: imageLambda passes customTopAppBarLambda to CustomTopAppBar as its actions,
 * and that lambda shows navigationIconLambda inside a button.
 */
package app.ui.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal object ComposableSingletons {

    // Empty actions slot
    val topAppBarLambda: @Composable RowScope.() -> Unit = {
    }

    /**
     * The close icon has a null content description, so accessibility services skip it.
     */
    internal val navigationIconLambda: @Composable () -> Unit = @Composable {
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = null,
        )
    }

    /**
     * The click handler is empty, so pressing this enabled button does nothing.
     */
    internal val customTopAppBarLambda: @Composable RowScope.() -> Unit = {
        IconButton(
            onClick = {},
            enabled = true,
            content = navigationIconLambda,
        )
    }

    /**
     * Both the back-arrow navigation button and the close action have empty click handlers.
     */
    internal val imageLambda: @Composable () -> Unit = @Composable {
        CustomTopAppBar(
            actions = customTopAppBarLambda,
            navigationIcon = NavigationIcon.IconButton(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                onClick = {},
            ),
        )
    }

}
