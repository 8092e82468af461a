/*
 * Draws the shared snackbar frame, a rounded surface with a 1dp border and 12dp inner padding, and
 * places the caller's content at its top start.
 */
package app.ui.snackbar

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.AppTheme

@Composable
fun Snackbar(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
){
    // Background and border come before padding, so both cover the full box and the content sits
    // 12dp inside the border. Both use the same 12dp corner radius so their outlines line up.
    Box(
        modifier = modifier
            .background(
                shape = RoundedCornerShape(12.dp),
                color = AppTheme.colors.surface
            )
            .border(
                shape = RoundedCornerShape(12.dp),
                width = 1.dp,
                color = AppTheme.colors.border
            )
            .padding(12.dp),
        contentAlignment = Alignment.TopStart
    ){
        content()
    }
}
