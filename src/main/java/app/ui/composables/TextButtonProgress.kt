package app.ui.composables

import androidx.compose.runtime.Composable

/**
 * A disabled text button showing a small progress indicator while its action runs.
 */
@Composable
fun TextButtonProgress() {
    androidx.compose.material3.TextButton(
        onClick = {},
        enabled = false,
        content = TextButtonProgressSingletons.textButtonContent,
    )
}
