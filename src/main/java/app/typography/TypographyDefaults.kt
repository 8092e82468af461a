/*
 * Supplies the app's default type scale for Compose. TypographyDefaults exposes one static
 * composition local whose fallback factory calls createTypography. That function builds a
 * Typography from twenty TextStyle values, each drawing its font family from AppFonts.
 * AppTheme.typography reads the local, so a composable without an enclosing provider gets this
 * scale, while a provider above it can replace the whole set. No other state is kept here: each
 * createTypography call yields a new Typography, and only the FontFamily objects it refers to are
 * shared.
 */
package app.typography

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.sp

/**
 * Holds the typography composition local and the factory that fills it. Reading the local does not
 * call createTypography when a provider above the reader supplies a value.
 */
object TypographyDefaults {
    /**
     * As a static composition local, its factory runs only when no provider sets a value. A
     * provided value that changes recomposes everything below that provider, not just the readers.
     * It is the same composition local on every read. AppTheme.typography reads through it.
     */
    val LocalTypography: ProvidableCompositionLocal<Typography> = staticCompositionLocalOf { createTypography() }

    /**
     * Builds each style with positional TextStyle arguments and passes the twenty styles to
     * Typography by position too, so inserting, dropping or swapping one argument moves every
     * later value into a different parameter or slot without any name to show it. The families
     * come from AppFonts getters, so the first call creates the regular (weight 400), bold (700),
     * primary (385) and secondary (665) families through their lazy holders, and later calls reuse
     * those same instances. Line height always exceeds font size by 4 to 8 sp. For example, 16 sp
     * text gets 24 sp lines, 12 sp gets 16 sp, and 57 sp gets 64 sp.
     */
    fun createTypography(): Typography {
        // Each style sets only font size, font family, 0 sp letter spacing and line height. Every
        // other argument is identical across all twenty, so a change meant for every style must be
        // repeated in each.
        return Typography(
                TextStyle(
                        Color.Unspecified,
                        16.sp,

                        null,
                        null,
                        null,

                        AppFonts.regularFamily,

                        null,
                        0.sp,

                        null,
                        null,

                        null,
                        Color.Unspecified,

                        null,
                        null,

                        null,
                        TextAlign.Unspecified,
                        TextDirection.Unspecified,

                        24.sp,

                        null,
                        null,
                        null,
                        LineBreak.Unspecified,
                        Hyphens.Unspecified,

                        null,
                ),
                TextStyle(
                        Color.Unspecified,
                        16.sp,

                        null,
                        null,
                        null,

                        AppFonts.boldFamily,

                        null,
                        0.sp,

                        null,
                        null,

                        null,
                        Color.Unspecified,

                        null,
                        null,

                        null,
                        TextAlign.Unspecified,
                        TextDirection.Unspecified,

                        24.sp,

                        null,
                        null,
                        null,
                        LineBreak.Unspecified,
                        Hyphens.Unspecified,

                        null,
                ),
                TextStyle(
                        Color.Unspecified,
                        14.sp,

                        null,
                        null,
                        null,

                        AppFonts.regularFamily,

                        null,
                        0.sp,

                        null,
                        null,

                        null,
                        Color.Unspecified,

                        null,
                        null,

                        null,
                        TextAlign.Unspecified,
                        TextDirection.Unspecified,

                        20.sp,

                        null,
                        null,
                        null,
                        LineBreak.Unspecified,
                        Hyphens.Unspecified,

                        null,
                ),
                TextStyle(
                        Color.Unspecified,
                        14.sp,

                        null,
                        null,
                        null,

                        AppFonts.boldFamily,

                        null,
                        0.sp,

                        null,
                        null,

                        null,
                        Color.Unspecified,

                        null,
                        null,

                        null,
                        TextAlign.Unspecified,
                        TextDirection.Unspecified,

                        20.sp,

                        null,
                        null,
                        null,
                        LineBreak.Unspecified,
                        Hyphens.Unspecified,

                        null,
                ),
                TextStyle(
                        Color.Unspecified,
                        12.sp,

                        null,
                        null,
                        null,

                        AppFonts.regularFamily,

                        null,
                        0.sp,

                        null,
                        null,

                        null,
                        Color.Unspecified,

                        null,
                        null,

                        null,
                        TextAlign.Unspecified,
                        TextDirection.Unspecified,

                        16.sp,

                        null,
                        null,
                        null,
                        LineBreak.Unspecified,
                        Hyphens.Unspecified,

                        null,
                ),
                TextStyle(
                        Color.Unspecified,
                        57.sp,

                        null,
                        null,
                        null,

                        AppFonts.boldFamily,

                        null,
                        0.sp,

                        null,
                        null,

                        null,
                        Color.Unspecified,

                        null,
                        null,

                        null,
                        TextAlign.Unspecified,
                        TextDirection.Unspecified,

                        64.sp,

                        null,
                        null,
                        null,
                        LineBreak.Unspecified,
                        Hyphens.Unspecified,

                        null,
                ),
                TextStyle(
                        Color.Unspecified,
                        45.sp,

                        null,
                        null,
                        null,

                        AppFonts.boldFamily,

                        null,
                        0.sp,

                        null,
                        null,

                        null,
                        Color.Unspecified,

                        null,
                        null,

                        null,
                        TextAlign.Unspecified,
                        TextDirection.Unspecified,

                        52.sp,

                        null,
                        null,
                        null,
                        LineBreak.Unspecified,
                        Hyphens.Unspecified,

                        null,
                ),
                TextStyle(
                        Color.Unspecified,
                        36.sp,

                        null,
                        null,
                        null,

                        AppFonts.boldFamily,

                        null,
                        0.sp,

                        null,
                        null,

                        null,
                        Color.Unspecified,

                        null,
                        null,

                        null,
                        TextAlign.Unspecified,
                        TextDirection.Unspecified,

                        44.sp,

                        null,
                        null,
                        null,
                        LineBreak.Unspecified,
                        Hyphens.Unspecified,

                        null,
                ),
                TextStyle(
                        Color.Unspecified,
                        32.sp,

                        null,
                        null,
                        null,

                        AppFonts.boldFamily,

                        null,
                        0.sp,

                        null,
                        null,

                        null,
                        Color.Unspecified,

                        null,
                        null,

                        null,
                        TextAlign.Unspecified,
                        TextDirection.Unspecified,

                        40.sp,

                        null,
                        null,
                        null,
                        LineBreak.Unspecified,
                        Hyphens.Unspecified,

                        null,
                ),
                TextStyle(
                        Color.Unspecified,
                        28.sp,

                        null,
                        null,
                        null,

                        AppFonts.boldFamily,

                        null,
                        0.sp,

                        null,
                        null,

                        null,
                        Color.Unspecified,

                        null,
                        null,

                        null,
                        TextAlign.Unspecified,
                        TextDirection.Unspecified,

                        36.sp,

                        null,
                        null,
                        null,
                        LineBreak.Unspecified,
                        Hyphens.Unspecified,

                        null,
                ),
                TextStyle(
                        Color.Unspecified,
                        28.sp,

                        null,
                        null,
                        null,

                        AppFonts.primaryFamily,

                        null,
                        0.sp,

                        null,
                        null,

                        null,
                        Color.Unspecified,

                        null,
                        null,

                        null,
                        TextAlign.Unspecified,
                        TextDirection.Unspecified,

                        36.sp,

                        null,
                        null,
                        null,
                        LineBreak.Unspecified,
                        Hyphens.Unspecified,

                        null,
                ),
                TextStyle(
                        Color.Unspecified,
                        28.sp,

                        null,
                        null,
                        null,

                        AppFonts.secondaryFamily,

                        null,
                        0.sp,

                        null,
                        null,

                        null,
                        Color.Unspecified,

                        null,
                        null,

                        null,
                        TextAlign.Unspecified,
                        TextDirection.Unspecified,

                        36.sp,

                        null,
                        null,
                        null,
                        LineBreak.Unspecified,
                        Hyphens.Unspecified,

                        null,
                ),
                TextStyle(
                        Color.Unspecified,
                        24.sp,

                        null,
                        null,
                        null,

                        AppFonts.boldFamily,

                        null,
                        0.sp,

                        null,
                        null,

                        null,
                        Color.Unspecified,

                        null,
                        null,

                        null,
                        TextAlign.Unspecified,
                        TextDirection.Unspecified,

                        32.sp,

                        null,
                        null,
                        null,
                        LineBreak.Unspecified,
                        Hyphens.Unspecified,

                        null,
                ),
                TextStyle(
                        Color.Unspecified,
                        14.sp,

                        null,
                        null,
                        null,

                        AppFonts.regularFamily,

                        null,
                        0.sp,

                        null,
                        null,

                        null,
                        Color.Unspecified,

                        null,
                        null,

                        null,
                        TextAlign.Unspecified,
                        TextDirection.Unspecified,

                        20.sp,

                        null,
                        null,
                        null,
                        LineBreak.Unspecified,
                        Hyphens.Unspecified,

                        null,
                ),
                TextStyle(
                        Color.Unspecified,
                        14.sp,

                        null,
                        null,
                        null,

                        AppFonts.boldFamily,

                        null,
                        0.sp,

                        null,
                        null,

                        null,
                        Color.Unspecified,

                        null,
                        null,

                        null,
                        TextAlign.Unspecified,
                        TextDirection.Unspecified,

                        20.sp,

                        null,
                        null,
                        null,
                        LineBreak.Unspecified,
                        Hyphens.Unspecified,

                        null,
                ),
                TextStyle(
                        Color.Unspecified,
                        12.sp,

                        null,
                        null,
                        null,

                        AppFonts.regularFamily,

                        null,
                        0.sp,

                        null,
                        null,

                        null,
                        Color.Unspecified,

                        null,
                        null,

                        null,
                        TextAlign.Unspecified,
                        TextDirection.Unspecified,

                        16.sp,

                        null,
                        null,
                        null,
                        LineBreak.Unspecified,
                        Hyphens.Unspecified,

                        null,
                ),
                TextStyle(
                        Color.Unspecified,
                        11.sp,

                        null,
                        null,
                        null,

                        AppFonts.regularFamily,

                        null,
                        0.sp,

                        null,
                        null,

                        null,
                        Color.Unspecified,

                        null,
                        null,

                        null,
                        TextAlign.Unspecified,
                        TextDirection.Unspecified,

                        16.sp,

                        null,
                        null,
                        null,
                        LineBreak.Unspecified,
                        Hyphens.Unspecified,

                        null,
                ),
                TextStyle(
                        Color.Unspecified,
                        22.sp,

                        null,
                        null,
                        null,

                        AppFonts.boldFamily,

                        null,
                        0.sp,

                        null,
                        null,

                        null,
                        Color.Unspecified,

                        null,
                        null,

                        null,
                        TextAlign.Unspecified,
                        TextDirection.Unspecified,

                        28.sp,

                        null,
                        null,
                        null,
                        LineBreak.Unspecified,
                        Hyphens.Unspecified,

                        null,
                ),
                TextStyle(
                        Color.Unspecified,
                        16.sp,

                        null,
                        null,
                        null,

                        AppFonts.boldFamily,

                        null,
                        0.sp,

                        null,
                        null,

                        null,
                        Color.Unspecified,

                        null,
                        null,

                        null,
                        TextAlign.Unspecified,
                        TextDirection.Unspecified,

                        24.sp,

                        null,
                        null,
                        null,
                        LineBreak.Unspecified,
                        Hyphens.Unspecified,

                        null,
                ),
                TextStyle(
                        Color.Unspecified,
                        14.sp,

                        null,
                        null,
                        null,

                        AppFonts.boldFamily,

                        null,
                        0.sp,

                        null,
                        null,

                        null,
                        Color.Unspecified,

                        null,
                        null,

                        null,
                        TextAlign.Unspecified,
                        TextDirection.Unspecified,

                        20.sp,

                        null,
                        null,
                        null,
                        LineBreak.Unspecified,
                        Hyphens.Unspecified,

                        null,
                )
        )
    }
}
