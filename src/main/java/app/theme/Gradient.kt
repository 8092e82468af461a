/*
 * Draws a soft glow behind composable content, picking the technique by Android version through
 * BottomEndCircleSolidBlur. Up to Android 11 (API 30) the content sits in a full-width box with a
 * vertical gradient from the color returned by AppTheme.colors.toColor() to a fixed color chosen
 * by dark mode. From Android 12 it draws a blurred circle in the theme glow color at the
 * bottom-end corner first, so the content paints on top of it.
 */
package app.theme

import android.os.Build
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import app.typography.AppTheme

@Composable
fun Android11AndBelow(content: @Composable () -> Unit) {
  val brush =
    Brush.verticalGradient(
      if (isSystemInDarkTheme()) {
        listOf(AppTheme.colors.toColor(), Color(0xFF2E2218))
      } else {
        listOf(AppTheme.colors.toColor(), Color(0xFFFFEAD6))
      }
    )
  Box(
    modifier = Modifier.fillMaxWidth().background(brush),
    ) {
    content()
  }
}

@Composable
fun Android12AndAbove( content: @Composable () -> Unit ) {
  val brush = SolidColor(AppTheme.colors.glow)
  Box(modifier = Modifier.fillMaxWidth()) {
    // The 380dp circle is shifted 100dp right and down past the corner, and the unbounded blur
    // lets its edge spread outside the canvas bounds.
    val canvasModifier = Modifier
        .align(Alignment.BottomEnd)
        .size(380.dp).offset(100.dp, 100.dp)
        .blur(280.dp, BlurredEdgeTreatment.Unbounded)

    Canvas(modifier = canvasModifier) {
      drawCircle(brush)
    }
    content()
  }
}

@Composable
fun BottomEndCircleSolidBlur( content: @Composable () -> Unit ) {
  // Modifier.blur has no effect before Android 12, so older versions get a gradient instead
  if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
    Android11AndBelow(content)
  } else {
    Android12AndAbove(content)
  }
}
