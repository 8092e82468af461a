/*
 * Holds the three colors used to draw a map: continents, strokes and water.
 */
package app.theme

import androidx.compose.ui.graphics.Color

data class Map(
    val continent: Color,
    val stroke: Color,
    val water: Color,
)
