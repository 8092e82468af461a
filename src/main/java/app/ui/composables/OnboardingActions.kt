package app.ui.composables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import com.cyrelor.android.hivedisk.R

// The onboarding screens' title and buttons.

@Composable
fun ScreenTitle(brush: @Composable () -> Brush, @DrawableRes icon: Int, text: String) = Column(
    verticalArrangement = Arrangement.spacedBy(16.dp),
    horizontalAlignment = Alignment.CenterHorizontally,
) {
    Icon(ImageVector.vectorResource(icon), contentDescription = null, modifier = Modifier.size(48.dp))
    Text(text, style = AppTheme.typography.title.copy(brush = brush()), textAlign = TextAlign.Center)
}

@Composable
fun ContinueButton(modifier: Modifier = Modifier, onClick: () -> Unit) =
    FilledButtonCta1LabelLargeStrong(modifier = modifier, onClick = onClick, text = stringResource(R.string.continue_label))

@Composable
fun SignOutButton(onClick: () -> Unit) =
    TextButtonLink3LabelLargeStrong(onClick = onClick, text = stringResource(R.string.sign_out))
