package components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.composables.FilledButtonCta1LabelLargeStrong

/**
 * PrimaryButton as the referral link screen calls it: always shown.
 */
@Composable
fun PrimaryButton(modifier: Modifier = Modifier, onClick: () -> Unit, text: String) =
    FilledButtonCta1LabelLargeStrong(modifier = modifier, onClick = onClick, text = text)
