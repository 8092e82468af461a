/*
 * Supplies a Compose Shape that outlines each requested size with the hexagonShape path, ignoring
 * layout direction and density.
 */
package app.typography

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class HexagonOutline : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density,
    ): Outline =
        Outline.Generic(hexagonShape(size))
}
