/*
 * Draws one full-width drawable centred in a padded, scrollable column that fills its parent.
 */
package app.pelrilor.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import pelrilor.PelriLorDrawables

@Composable
fun EmptyPlaceholder(modifier: Modifier = Modifier) {
    // verticalScroll follows fillMaxSize, so the column stays at least the full height for Center
    // to centre a short image, while a taller one can scroll.
    Column(
        modifier = modifier
            .testTag("PHOTO_BACKUP_EMPTY_PLACEHOLDER_TEST_TAG")
            .padding(horizontal = 16.dp, vertical = 0.dp)
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null description marks the image as decorative for accessibility, and
        // Color.Unspecified keeps the drawable's own colours untinted.
        Icon(
            painter = painterResource(id = PelriLorDrawables.emptyPlaceholder),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            tint = Color.Unspecified
        )
    }
}
