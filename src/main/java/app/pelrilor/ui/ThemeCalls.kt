package app.pelrilor.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/*
 * The photo backup screens read the theme's colours and styles in call form
 * (AppTheme.colors.primaryTextColor(), AppTheme.typography.title()); these give the values.
 */
internal operator fun Color.invoke(): Color = this
internal operator fun TextStyle.invoke(): TextStyle = this

/** The "no photos found" screen's top bar slot. */
internal object NoPhotosFoundComposableSingletons {
    val topBar = topBar()
}
