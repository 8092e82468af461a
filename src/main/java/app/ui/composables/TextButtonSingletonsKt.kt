/*
 * Holds two prebuilt composable lambdas for a text button's in-progress state: button content that
 * draws a 24 dp accent-colored LoadingIndicator inside a RowScope, and a standalone lambda that
 * calls TextButtonProgress.
 */
package app.ui.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.AppTheme

public object TextButtonProgressSingletons {

    // Button content shown while the action is in progress.
    public val textButtonContent: @Composable RowScope.() -> Unit = {
        LoadingIndicator(
            Modifier.size(24.dp),
            AppTheme.colors.accent,
            2.dp
        )
    }

    public val progressContent: @Composable () -> Unit = {
        TextButtonProgress()
    }
}
