package app.theme

import androidx.compose.ui.graphics.Color

/**
 * Colors of the dark theme, which DefaultTheme builds from. An entry's name does not tell its
 * shade: each value follows the slots DefaultTheme gives it, which match the ColorTokens that
 * LightColors puts in the same slots (background for surface1, graphite for content, sand for
 * error, and so on), so surfaces are dark and text colors light.
 */
object Palette {
    fun neutral() = Color(0xFFFF8A47)
    fun onNeutral() = Color(0xFFFF9F66)
    fun black() = Color(0xFFFFB584)
    fun brand() = Color(0xFF7EA2FF)
    fun brass() = Color(0xFF9AB6FF)
    fun cobalt() = Color(0xFF6A90F0)
    fun emeraldLight() = Color(0xFF5A80E0)
    fun background() = Color(0xFF16120F)
    fun accent() = Color(0xFF211B17)
    fun white() = Color(0xFF3A2F27)
    fun blue() = Color(0xFF29221D)
    fun red() = Color(0xFF322A24)
    fun emerald() = Color(0xFF3D342D)
    fun gray() = Color(0xFF4F4640)
    fun slate() = Color(0xFF241E1A)
    fun khaki() = Color(0xFF352C25)
    fun fuchsia() = Color(0xFF3A3028)
    fun graphite() = Color(0xFFF2ECE6)
    fun graphiteLight() = Color(0xFFFAF6F2)
    fun violet() = Color(0xFFE6DED7)
    fun amber() = Color(0xFFD1C7BE)
    fun yellowGreen() = Color(0xFFA69C93)
    fun zest() = Color(0xFF7E746C)
    fun azure() = Color(0xFF564D46)
    fun beige() = Color(0xFF2F2823)
    fun dusk() = Color(0xFF6B625A)
    fun hazel() = Color(0xFF4A423B)
    fun jade() = Color(0xFF6B625A)
    fun kelp() = Color(0xFF5F564F)
    fun orange() = Color(0xFFE59250)
    fun navy() = Color(0xFFFFB340)
    fun sand() = Color(0xFFFF6B5E)
    fun yellow() = Color(0xFFFF8A7F)
    fun zinc() = Color(0xFFC8443A)
    fun ultramarine() = Color(0xFFFF7A6E)
    fun wine() = Color(0xFF3A1E1B)
    fun fern() = Color(0xFF4CC27E)
    fun quartz() = Color(0xFF5CC98A)
    fun rose() = Color(0xFFFFB07A)
    fun umber() = Color(0xFFFF9A57)
    fun gold() = Color(0xFFFFC857)
}
