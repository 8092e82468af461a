/*
 * Draws a Material 3 top app bar whose title, navigation icon and actions come from the caller.
 * The title slot switches on the TextSource variant to show a one- or two-line title, or a title
 * with a subtitle. The navigation slot switches on NavigationIcon to show either a plain icon or a
 * clickable IconButton, each tinted through applyIconColor with the brush that NavigationIcon
 * supplies. The bar paints its own vertical gradient background, and topAppBarColors keeps the
 * container transparent so that the gradient stays visible.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package app.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.typography.copyTextStyle
import app.typography.withBrushBackground as tintWithBrush

/**
 * The modifier parameter is not applied to the bar itself; it is chained onto the navigation icon
 * in both NavigationIcon branches.
 */
@Composable
fun CustomTopAppBar(
    modifier: Modifier = Modifier,
    actions: @Composable RowScope.() -> Unit = {},
    navigationIcon: NavigationIcon,
    title: TextSource? = null
) {
    // The gradient runs from secondaryFixed at y 0 to secondaryFixedDim at y 100 pixels. With the
    // default clamp tiling, any height beyond 100 pixels stays secondaryFixedDim.
    TopAppBar(
        title = {
            when (title) {
                is TextSource.SingleLineValue.StringValue -> {
                    // A single-line string may still wrap to two lines before it is cut off with
                    // an ellipsis.
                    Text(
                        text = title.value,
                        modifier = Modifier
                            .testTag("TOP_APP_BAR_TITLE_TEST_TAG"),
                        color = AppTheme.colors.onSurface,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = AppTheme.typography.h1.copyTextStyle()
                    )
                }

                is TextSource.SingleLineValue.ResourceValue -> {
                    // Resolves the string resource during composition; otherwise this branch
                    // matches the string branch.
                    Text(
                        text = stringResource(title.id),
                        modifier = Modifier
                            .testTag("TOP_APP_BAR_TITLE_TEST_TAG"),
                        color = AppTheme.colors.onSurface,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = AppTheme.typography.h1.copyTextStyle()
                    )
                }

                is TextSource.MultiLineValue.StringValue -> {
                    // Stacks title and subtitle, each held to one line, so the bar shows at most
                    // two lines here as well.
                    Column {
                        Text(
                            text = title.firstLine,
                            modifier = Modifier
                                .testTag("TOP_APP_BAR_TITLE_TEST_TAG"),
                            color = AppTheme.colors.onSurface,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = AppTheme.typography.h1.copyTextStyle()
                        )
                        // The subtitle has its own test tag and uses the onSecondary colour with
                        // the h3 style, applied directly without copyTextStyle.
                        Text(
                            text = title.secondLine,
                            modifier = Modifier
                                .testTag("TOP_APP_BAR_SUBTITLE_TEST_TAG"),
                            color = AppTheme.colors.onSecondary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = AppTheme.typography.h3
                        )
                    }
                }

                is TextSource.MultiLineValue.ResourceValue -> {
                    // A multi-line resource is shown as one Text of up to two lines, not split
                    // into a title and a subtitle.
                    Text(
                        text = stringResource(title.id),
                        modifier = Modifier
                            .testTag(
                                "TOP_APP_BAR_TITLE_TEST_TAG"
                            ),
                        color = AppTheme.colors.onSurface,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = AppTheme.typography.h1.copyTextStyle()
                    )
                }

                // With no title, the slot is left empty.
                null -> Unit
            }
        },
        actions = actions,
        navigationIcon = {
            when (navigationIcon) {
                is NavigationIcon.Icon -> {
                    // This icon is not clickable. It is drawn at 35 dp, and because padding comes
                    // after size, the padding sits inside those 35 dp and shrinks the drawn glyph.
                    Icon(
                        imageVector = navigationIcon.imageVector,
                        contentDescription = null,
                        modifier = modifier.then(
                            Modifier
                                .testTag("TOP_APP_BAR_NAVIGATION_ICON_TEST_TAG")
                                .applyIconColor(navigationIcon.color())
                                .size(35.dp)
                                .padding(start = 6.dp, end = 4.dp)
                        )
                    )
                }

                is NavigationIcon.IconButton -> {
                    // The test tag sits on the button rather than on the inner icon, and the end
                    // padding spaces the button away from the title.
                    IconButton(
                        onClick = navigationIcon.onClick,
                        modifier = Modifier
                            .testTag("TOP_APP_BAR_NAVIGATION_ICON_TEST_TAG")
                            .padding(end = 8.dp)
                    ) {
                        // Only the caller's modifier and the brush tint reach the inner icon, so
                        // it keeps its default icon size unless the caller's modifier sets one.
                        Icon(
                            imageVector = navigationIcon.imageVector,
                            contentDescription = null,
                            modifier = modifier.applyIconColor(navigationIcon.color())
                        )
                    }
                }
            }
        },
        modifier = Modifier.background(
            brush = Brush.verticalGradient(
                colors = listOf(
                    AppTheme.colors.secondaryFixed, AppTheme.colors.secondaryFixedDim
                ),
                startY = 0f,
                endY = 100f
            )
        ),
        colors = topAppBarColors()
    )
}

/**
 * Appends a brush tint to the modifier when a brush is given; otherwise the modifier is left as is.
 */
@Composable
fun Modifier.applyIconColor(brush: Brush?): Modifier {
    return this.then(brush?.let { Modifier.tintWithBrush(it) } ?: Modifier)
}

/**
 * The container is transparent so the gradient from the bar's background modifier shows through.
 * Each title Text sets its own colour, which is why titleContentColor is left Unspecified.
 */
@Composable
private fun topAppBarColors(): TopAppBarColors {
    return TopAppBarColors(
        containerColor = Color.Transparent,
        navigationIconContentColor = AppTheme.colors.onSecondary,
        actionIconContentColor = AppTheme.colors.actionIcon,
        titleContentColor = Color.Unspecified,
        scrolledContainerColor = Color.Unspecified
    )
}
