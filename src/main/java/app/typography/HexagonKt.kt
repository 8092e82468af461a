package app.typography

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import kotlin.math.min
import kotlin.math.sqrt

// Draws a hexagon with a vertex at the top and bottom, centered in the given size
fun drawHexagonPath(
    path: Path,
    radius: Float,
    size: Size,
) {
    // Horizontal distance from the center to the left and right sides
    val halfWidth = sqrt(3.0) * radius / 2
    val centerX = size.width / 2
    val centerY = size.height / 2
    // Starts at the bottom vertex and goes clockwise on screen: lower-left, upper-left, top,
    // upper-right, lower-right.
    path.moveTo(centerX, centerY + radius)
    val left = (centerX - halfWidth).toFloat()
    val lowerY = centerY + radius / 2
    path.lineTo(left, lowerY)
    val upperY = centerY - radius / 2
    path.lineTo(left, upperY)
    path.lineTo(centerX, centerY - radius)
    val right = (centerX + halfWidth).toFloat()
    path.lineTo(right, upperY)
    path.lineTo(right, lowerY)
    path.close()
}

fun hexagonShape(size: Size): Path =
    Path()
        .apply {
            // Radius is half the smaller side, and the width sqrt(3)·r stays under 2r; a 100×100
            // size spans x 6.7–93.3 and y 0–100.
            drawHexagonPath(
                this,
                min(size.width / 2f, size.height / 2f),
                size,
            )
        }
