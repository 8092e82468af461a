/*
 * Lays out one padded list row in Compose: 16 dp at the sides, 8 dp above and below, 12 dp between
 * slots, all vertically centred.
 */
package app.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * A list row: [start] (the visual), then [text], then [end] when given; a non-null [color] tints
 * the row's content (dimmed rows).
 */
@Composable
fun Row(
    modifier: Modifier = Modifier,
    end: (@Composable () -> Unit)? = null,
    text: @Composable () -> Unit,
    color: Color? = null,
    start: @Composable () -> Unit,
) {
    // A null color provides the inherited LocalContentColor again, so the slots keep the
    // surrounding color; a non-null one overrides it for everything drawn inside.
    CompositionLocalProvider(LocalContentColor provides (color ?: LocalContentColor.current)) {
        // Fully qualified because this function is itself named Row, and an unqualified call would
        // resolve to itself.
        androidx.compose.foundation.layout.Row(
            modifier = modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            start()
            // Weight 1f gives the text column all the width left after start and end, which pushes
            // end to the trailing edge.
            Column(Modifier.weight(1f)) { text() }
            // With end null nothing follows the text column, so spacedBy adds no trailing gap.
            end?.invoke()
        }
    }
}
