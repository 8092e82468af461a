/*
 * Lays out a full-width header row split into three equal thirds. The leading, center and trailing
 * composable slots sit at the start, middle and end of their thirds, and each slot defaults to an
 * empty lambda from FileListHeaderSingletons.
 */
package app.ui.filelist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

@Composable
public fun FileListHeader(
    leading: @Composable () -> Unit = FileListHeaderSingletons.emptyHeader,
    center: @Composable () -> Unit = FileListHeaderSingletons.placeholderHeader,
    trailing: @Composable () -> Unit = FileListHeaderSingletons.blankHeader,
) {
    // The test tag lets UI tests find the header row.
    val headerModifier =
        Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .testTag("FILE_LIST_HEADER_TEST_TAG")

    Row(
        modifier = headerModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each box has a weight of 1f, so each gets a third of the row width after padding, and
        // the center slot stays centered whatever the side slots hold.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.CenterStart,
        ) {
            leading()
        }

        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.Center,
        ) {
            center()
        }

        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.CenterEnd,
        ) {
            trailing()
        }
    }
}
