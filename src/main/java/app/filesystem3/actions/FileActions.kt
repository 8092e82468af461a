/*
 * Two icon-button composables for action bars. Each wraps a Material icon in an IconButton,
 * forwards the caller's click lambda unchanged and keeps no state of its own.
 */
package app.filesystem3.actions

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/**
 * Cancel button whose icon is tinted onBackground; the null content description gives it no spoken
 * label.
 */
@Composable
fun cancelAction(
    onClick: () -> Unit
) {
    IconButton(
        onClick = onClick
    ) {
        Icon(
            imageVector = Icons.Default.Cancel,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onBackground
        )
    }
}

@Composable
fun menuAction(
    onClick: () -> Unit
) {
    // The test tag lets UI tests find the menu button, since its icon has no content description
    // to match on.
    IconButton(
        onClick = onClick,
        modifier = Modifier.testTag("ACTION_MENU_TEST_TAG")
    ) {
        Icon(
            imageVector = Icons.Default.MoreVert,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary
        )
    }
}
