package settings.composables

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.theme.Colors
import app.theme.surface2Modified as surface2ModifiedColor
import theme.Tone

/**
 * The settings screen's name for Entry: icon is the trailing icon, id the leading one.
 */
@Composable
internal fun entryRow(
    @DrawableRes icon: Int? = null,
    @DrawableRes id: Int,
    onClick: () -> Unit,
    description: String? = null,
    descriptionTestTag: String = "",
    title: String,
) = Entry(proIcon = icon, entryIcon = id, onMenuClick = onClick, subtitle = description, testTag = descriptionTestTag, title = title)

/**
 * The account screen's name for Entry. Entry has no tone, so every tone shows alike.
 */
@Composable
fun EntryRow(
    @Suppress("UNUSED_PARAMETER") tone: Tone?,
    @DrawableRes icon: Int,
    iconTint: Color,
    onClick: () -> Unit,
    testTag: String = "",
    title: String,
) = Entry(entryIcon = icon, proIconColor = iconTint, onMenuClick = onClick, testTag = testTag, title = title)

internal val Colors.surface2Modified: Color
    @Composable get() = surface2ModifiedColor()
