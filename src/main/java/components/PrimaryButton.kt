package components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.composables.FilledButtonCta1LabelLargeStrong

/**
 * The screen's one action: a button labelled [message], shown while [showMessage] is true (a
 * screen hides it while the action it started is still running).
 */
@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    showMessage: Boolean,
    onActionButtonTap: () -> Unit,
    message: String,
) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (showMessage) {
            FilledButtonCta1LabelLargeStrong(
                modifier = Modifier.testTag("PRIMARY_BUTTON_TEST_TAG"),
                onClick = onActionButtonTap,
                text = message,
            )
        } else {
            Text(text = "…", color = AppTheme.colors.textSecondary, textAlign = TextAlign.Center)
        }
    }
}
