package app.theme

import androidx.compose.ui.graphics.Color

/**
 * Role names read by the file areas (item badges), each one of the numbered colors of Colors.
 */
val Colors.progressIcon: Color get() = progressColor3
val Colors.topBarIconColor: Color get() = textColor1
