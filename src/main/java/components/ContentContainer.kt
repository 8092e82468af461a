package components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.AppTheme

/**
 * A rounded surface card holding a screen's content, top to bottom.
 */
@Composable
fun ContentContainer(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) = Column(
    modifier = modifier.background(AppTheme.colors.surface, RoundedCornerShape(16.dp)),
    content = content,
)
