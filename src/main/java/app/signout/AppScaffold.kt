package app.signout

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.typography.AppTheme
import app.typography.Drawables

/**
 * The sign-out screen's frame: the theme background, with the action button at the top.
 */
@Composable
fun AppScaffold(
    actionButton: @Composable () -> Unit,
    content: @Composable (PaddingValues) -> Unit,
) {
    Scaffold(
        topBar = actionButton,
        containerColor = AppTheme.colors.background,
        content = content,
    )
}

/**
 * An icon button with the close icon.
 */
@Composable
fun ActionButton(onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        Icon(
            painter = painterResource(Drawables.cancel),
            contentDescription = null,
            tint = AppTheme.colors.navigationIconButton,
        )
    }
}
