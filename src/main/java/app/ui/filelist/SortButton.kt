package app.ui.filelist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.typography.Drawables
import app.typography.Strings
import app.filesystem3.FileSorting
import app.ui.composables.RotatingSortIcon

@Composable
fun SortButton(
    currentFileSortingRule: FileSorting.SortingRule,
    isSortLocked: Boolean,
    onSortClick: (FileSorting.SortingRule) -> Unit,
) {
    // Seeded again whenever currentFileSortingRule changes (the stored rule loading after the first
    // composition, or a sort persisted), so a click flips the rule showing.
    val sortRuleState = remember(currentFileSortingRule) {
        mutableStateOf(currentFileSortingRule)
    }
    // The click lambda is keyed on isSortLocked and sortRuleState so it reads the current lock value
    // and rule rather than the ones from its first composition.
    Row(
        modifier = Modifier
            .wrapContentWidth()
            .clickable(
                onClick = remember(isSortLocked, onSortClick, sortRuleState) {
                    {
                        // Clicks are ignored while sorting is locked
                        if (!isSortLocked) {
                            // State is flipped before the callback so onSortClick receives the new
                            // rule, e.g. FILENAME_ASCENDING becomes FILENAME_DESCENDING.
                            sortRuleState.value = sortRuleState.value.reverseOrder()
                            onSortClick(sortRuleState.value)
                        }
                    }
                }
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(Strings.sortButtonLabel),
            color = AppTheme.colors.onSurface,
            style = AppTheme.typography.bodyLarge,
        )
        Spacer(modifier = Modifier.width(4.dp))
        // The direction icon follows the parameter, not sortRuleState; while locked a rotating
        // icon replaces it.
        if (!isSortLocked) {
            Icon(
                modifier = Modifier.size(24.dp),
                painter = when (currentFileSortingRule) {
                    FileSorting.SortingRule.FILENAME_ASCENDING -> painterResource(Drawables.sortAscendingIcon)
                    FileSorting.SortingRule.FILENAME_DESCENDING -> painterResource(Drawables.sortDescendingIcon)
                },
                contentDescription = null,
                tint = AppTheme.colors.onSurface,
            )
        } else {
            RotatingSortIcon(
                modifier = Modifier.size(24.dp),
                tint = AppTheme.colors.onSurface
            )
        }
    }
}

// Toggles between ascending and descending file name order
private fun FileSorting.SortingRule.reverseOrder(): FileSorting.SortingRule = when (this) {
    // This when has no else branch, so any new SortingRule value must be given its reverse here.
    FileSorting.SortingRule.FILENAME_ASCENDING -> FileSorting.SortingRule.FILENAME_DESCENDING
    FileSorting.SortingRule.FILENAME_DESCENDING -> FileSorting.SortingRule.FILENAME_ASCENDING
}
