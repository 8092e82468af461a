/*
 * Draws a three-item Material 3 bottom navigation bar over a horizontal theme gradient. The caller
 * owns the selection: it passes the current MenuItem in and gets taps back through onItemSelected,
 * so the bar keeps no state of its own. An item is shown as selected when its MenuItem equals
 * selectedItem. Each item goes through the internal RowScope helper, which applies the theme's
 * selected and unselected colors and keeps every label visible.
 */
package app.ui.composables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.typography.AppTheme
import com.cyrelor.android.hivedisk.R

@Composable
fun BottomNavigationBar(onItemSelected: (MenuItem) -> Unit, selectedItem: MenuItem) {

    val navigationBarGradientColors =
        listOf(
            AppTheme.colors.gradientStart,
            AppTheme.colors.gradientEnd,
        )
    // The gradient runs only from x = 0 to x = 100 px. With the default clamp tiling, everything
    // past 100 px on a wider bar is painted in gradientEnd.
    val navigationBarGradient = Brush.horizontalGradient(
        colors = navigationBarGradientColors,
        startX = 0f,
        endX = 100f,
    )

    // The container is transparent so the gradient modifier shows through. Padding comes before
    // background, so the system navigation-bar inset is left unpainted and the gradient covers
    // only the inner area.
    NavigationBar(
        containerColor = Color.Transparent,
        modifier = Modifier.navigationBarsPadding().background(navigationBarGradient),
    ) {
        BottomNavigationBarItemInternal(
            icon = R.drawable.ic_filled_files,
            selected = selectedItem == MenuItem.HOME,
            label = stringResource(R.string.home),
            onClick = remember(onItemSelected) {
                { onItemSelected(MenuItem.HOME) }
            },
            testTag = "MENU_ITEM_FILES_TEST_TAG",
        )
        BottomNavigationBarItemInternal(
            icon = R.drawable.ic_nav_photo_backup,
            selected = selectedItem == MenuItem.PHOTO_BACKUP,
            label = stringResource(R.string.photo_backup),
            onClick = remember(onItemSelected) {
                { onItemSelected(MenuItem.PHOTO_BACKUP) }
            },
            testTag = "MENU_ITEM_PHOTO_BACKUP_TEST_TAG",
        )

        BottomNavigationBarItemInternal(
            icon = R.drawable.ic_filled_settings,
            selected = selectedItem == MenuItem.SETTINGS,
            label = stringResource(R.string.settings),
            onClick = remember(onItemSelected) {
                { onItemSelected(MenuItem.SETTINGS) }
            },
            testTag = "MENU_ITEM_SETTINGS_TEST_TAG",
        )
    }
}

/**
 * This is a RowScope extension because NavigationBarItem needs a RowScope, so it can only be
 * called inside NavigationBar's content block.
 */
@Composable
internal fun RowScope.BottomNavigationBarItemInternal(
    @DrawableRes icon: Int,
    selected: Boolean,
    label: String,
    onClick: () -> Unit,
    testTag: String,
) {
    // Disabled colors are left Unspecified because NavigationBarItem is called without an enabled
    // argument, which keeps it at its enabled default.
    val itemColors = NavigationBarItemColors(
        selectedIconColor = AppTheme.colors.iconSelected,
        selectedTextColor = AppTheme.colors.textSelected,
        selectedIndicatorColor = AppTheme.colors.navigationIndicator,
        unselectedIconColor = AppTheme.colors.contentUnselected,
        unselectedTextColor = AppTheme.colors.contentUnselected,
        disabledIconColor = Color.Unspecified,
        disabledTextColor = Color.Unspecified,
    )
    // The label doubles as the icon's contentDescription, so accessibility services read the same
    // text that is shown. alwaysShowLabel keeps the text visible on unselected items too.
    NavigationBarItem(
        selected = selected,
        onClick = onClick,
        icon = {
            Icon(
                painter = painterResource(id = icon),
                contentDescription = label,
            )
        },
        modifier = Modifier.testTag(testTag),
        label = {
            Text(
                text = label,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.navigationLabel
            )
        },
        alwaysShowLabel = true,
        colors = itemColors,
    )
}
