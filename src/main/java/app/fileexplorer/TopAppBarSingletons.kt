package app.fileexplorer

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import app.theme.topBarIconColor
import app.typography.AppTheme
import app.typography.Drawables

object TopAppBarSingletons {

    @JvmField
    val instance: TopAppBarSingletons = this

    /**
     * Shows drawableRes30 tinted with the theme's top-bar icon colour.
     */
    @JvmField
    val topAppBarLambda: @Composable () -> Unit = {
        Icon(ImageVector.vectorResource(Drawables.drawableRes30), null, tint = AppTheme.colors.topBarIconColor)
    }

    /**
     * Works like topAppBarLambda but uses drawableRes36. Both read the tint through AppTheme.
     */
    @JvmField
    val topAppBarNavLambda: @Composable () -> Unit = {
        Icon(ImageVector.vectorResource(Drawables.drawableRes36), null, tint = AppTheme.colors.topBarIconColor)
    }

    // The heart (drawableRes30) and the multi-select (drawableRes36) buttons of the explorer bar.
    fun heartButtonContent(): @Composable () -> Unit = topAppBarLambda

    fun multiSelectButtonContent(): @Composable () -> Unit = topAppBarNavLambda
}
