package app.palette

import androidx.compose.ui.graphics.Color
import app.theme.Colors

/** The colour of the explorer's dividers (the header's bottom rule). */
fun Colors.dividerColor(): Color = divider
