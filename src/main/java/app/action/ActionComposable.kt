/*
 * Draws an action as its control, so a Check becomes a test-tagged checkbox with overridden
 * colors. Whatever the user taps, only the stored handler runs.
 */
package app.action

import androidx.compose.material3.Checkbox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.ui.composables.checkboxColorsOverride

@Composable
fun renderAction(action: Action) {
    when (action) {
        is Action.Check -> Checkbox(
            checked = action.isChecked,
            onCheckedChange = { action.onClick() },
            modifier = Modifier.testTag("FILE_EXPLORER_MULTI_SELECT_CHECKBOX_TEST_TAG"),
            colors = checkboxColorsOverride(),
        )
    }
}
