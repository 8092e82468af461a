package app.typography;

import n0.CompositionLocalKt;
import n0.ProvidableCompositionLocal;

import n1.TextStyle;

import z1.TextUnitKt;

/**
 * Holds the default text styles and the composition local that carries them.
 */
public abstract class TypographyDefaults {
    /**
     * As a static composition local, its factory runs only when no provider sets a value. A
     * provided value that changes recomposes everything below that provider, not just the readers.
     */
    public static final ProvidableCompositionLocal LocalTypography = CompositionLocalKt.staticCompositionLocalOf(() -> createTypography());

    /**
     * Builds twenty styles and passes them to Typography by position. Argument order alone decides
     * which slot each style fills, so reordering or inserting one shifts every later slot.
     */
    public static final Typography createTypography() {
        // Each style sets only font size, font family, 0 sp letter spacing and line height. Every
        // other argument, including the trailing int, is identical across all twenty, so a change
        // meant for every style must be repeated in each.
        return new Typography(
                new TextStyle(
                        0L,
                        TextUnitKt.getSp(16),

                        null,
                        null,
                        null,

                        AppFonts.getRegularFamily(),

                        null,
                        TextUnitKt.getSp(0),

                        null,
                        null,

                        null,
                        0L,

                        null,
                        null,

                        null,
                        0,
                        0,

                        TextUnitKt.getSp(24),

                        null,
                        null,
                        null,
                        0,
                        0,

                        null,

                        16645981,

                        null
                ),
                new TextStyle(
                        0L,
                        TextUnitKt.getSp(16),

                        null,
                        null,
                        null,

                        AppFonts.getBoldFamily(),

                        null,
                        TextUnitKt.getSp(0),

                        null,
                        null,

                        null,
                        0L,

                        null,
                        null,

                        null,
                        0,
                        0,

                        TextUnitKt.getSp(24),

                        null,
                        null,
                        null,
                        0,
                        0,

                        null,

                        16645981,

                        null
                ),
                new TextStyle(
                        0L,
                        TextUnitKt.getSp(14),

                        null,
                        null,
                        null,

                        AppFonts.getRegularFamily(),

                        null,
                        TextUnitKt.getSp(0),

                        null,
                        null,

                        null,
                        0L,

                        null,
                        null,

                        null,
                        0,
                        0,

                        TextUnitKt.getSp(20),

                        null,
                        null,
                        null,
                        0,
                        0,

                        null,

                        16645981,

                        null
                ),
                new TextStyle(
                        0L,
                        TextUnitKt.getSp(14),

                        null,
                        null,
                        null,

                        AppFonts.getBoldFamily(),

                        null,
                        TextUnitKt.getSp(0),

                        null,
                        null,

                        null,
                        0L,

                        null,
                        null,

                        null,
                        0,
                        0,

                        TextUnitKt.getSp(20),

                        null,
                        null,
                        null,
                        0,
                        0,

                        null,

                        16645981,

                        null
                ),
                new TextStyle(
                        0L,
                        TextUnitKt.getSp(12),

                        null,
                        null,
                        null,

                        AppFonts.getRegularFamily(),

                        null,
                        TextUnitKt.getSp(0),

                        null,
                        null,

                        null,
                        0L,

                        null,
                        null,

                        null,
                        0,
                        0,

                        TextUnitKt.getSp(16),

                        null,
                        null,
                        null,
                        0,
                        0,

                        null,

                        16645981,

                        null
                ),
                new TextStyle(
                        0L,
                        TextUnitKt.getSp(57),

                        null,
                        null,
                        null,

                        AppFonts.getBoldFamily(),

                        null,
                        TextUnitKt.getSp(0),

                        null,
                        null,

                        null,
                        0L,

                        null,
                        null,

                        null,
                        0,
                        0,

                        TextUnitKt.getSp(64),

                        null,
                        null,
                        null,
                        0,
                        0,

                        null,

                        16645981,

                        null
                ),
                new TextStyle(
                        0L,
                        TextUnitKt.getSp(45),

                        null,
                        null,
                        null,

                        AppFonts.getBoldFamily(),

                        null,
                        TextUnitKt.getSp(0),

                        null,
                        null,

                        null,
                        0L,

                        null,
                        null,

                        null,
                        0,
                        0,

                        TextUnitKt.getSp(52),

                        null,
                        null,
                        null,
                        0,
                        0,

                        null,

                        16645981,

                        null
                ),
                new TextStyle(
                        0L,
                        TextUnitKt.getSp(36),

                        null,
                        null,
                        null,

                        AppFonts.getBoldFamily(),

                        null,
                        TextUnitKt.getSp(0),

                        null,
                        null,

                        null,
                        0L,

                        null,
                        null,

                        null,
                        0,
                        0,

                        TextUnitKt.getSp(44),

                        null,
                        null,
                        null,
                        0,
                        0,

                        null,

                        16645981,

                        null
                ),
                new TextStyle(
                        0L,
                        TextUnitKt.getSp(32),

                        null,
                        null,
                        null,

                        AppFonts.getBoldFamily(),

                        null,
                        TextUnitKt.getSp(0),

                        null,
                        null,

                        null,
                        0L,

                        null,
                        null,

                        null,
                        0,
                        0,

                        TextUnitKt.getSp(40),

                        null,
                        null,
                        null,
                        0,
                        0,

                        null,

                        16645981,

                        null
                ),
                new TextStyle(
                        0L,
                        TextUnitKt.getSp(28),

                        null,
                        null,
                        null,

                        AppFonts.getBoldFamily(),

                        null,
                        TextUnitKt.getSp(0),

                        null,
                        null,

                        null,
                        0L,

                        null,
                        null,

                        null,
                        0,
                        0,

                        TextUnitKt.getSp(36),

                        null,
                        null,
                        null,
                        0,
                        0,

                        null,

                        16645981,

                        null
                ),
                new TextStyle(
                        0L,
                        TextUnitKt.getSp(28),

                        null,
                        null,
                        null,

                        AppFonts.getPrimaryFamily(),

                        null,
                        TextUnitKt.getSp(0),

                        null,
                        null,

                        null,
                        0L,

                        null,
                        null,

                        null,
                        0,
                        0,

                        TextUnitKt.getSp(36),

                        null,
                        null,
                        null,
                        0,
                        0,

                        null,

                        16645981,

                        null
                ),
                new TextStyle(
                        0L,
                        TextUnitKt.getSp(28),

                        null,
                        null,
                        null,

                        AppFonts.getSecondaryFamily(),

                        null,
                        TextUnitKt.getSp(0),

                        null,
                        null,

                        null,
                        0L,

                        null,
                        null,

                        null,
                        0,
                        0,

                        TextUnitKt.getSp(36),

                        null,
                        null,
                        null,
                        0,
                        0,

                        null,

                        16645981,

                        null
                ),
                new TextStyle(
                        0L,
                        TextUnitKt.getSp(24),

                        null,
                        null,
                        null,

                        AppFonts.getBoldFamily(),

                        null,
                        TextUnitKt.getSp(0),

                        null,
                        null,

                        null,
                        0L,

                        null,
                        null,

                        null,
                        0,
                        0,

                        TextUnitKt.getSp(32),

                        null,
                        null,
                        null,
                        0,
                        0,

                        null,

                        16645981,

                        null
                ),
                new TextStyle(
                        0L,
                        TextUnitKt.getSp(14),

                        null,
                        null,
                        null,

                        AppFonts.getRegularFamily(),

                        null,
                        TextUnitKt.getSp(0),

                        null,
                        null,

                        null,
                        0L,

                        null,
                        null,

                        null,
                        0,
                        0,

                        TextUnitKt.getSp(20),

                        null,
                        null,
                        null,
                        0,
                        0,

                        null,

                        16645981,

                        null
                ),
                new TextStyle(
                        0L,
                        TextUnitKt.getSp(14),

                        null,
                        null,
                        null,

                        AppFonts.getBoldFamily(),

                        null,
                        TextUnitKt.getSp(0),

                        null,
                        null,

                        null,
                        0L,

                        null,
                        null,

                        null,
                        0,
                        0,

                        TextUnitKt.getSp(20),

                        null,
                        null,
                        null,
                        0,
                        0,

                        null,

                        16645981,

                        null
                ),
                new TextStyle(
                        0L,
                        TextUnitKt.getSp(12),

                        null,
                        null,
                        null,

                        AppFonts.getRegularFamily(),

                        null,
                        TextUnitKt.getSp(0),

                        null,
                        null,

                        null,
                        0L,

                        null,
                        null,

                        null,
                        0,
                        0,

                        TextUnitKt.getSp(16),

                        null,
                        null,
                        null,
                        0,
                        0,

                        null,

                        16645981,

                        null
                ),
                new TextStyle(
                        0L,
                        TextUnitKt.getSp(11),

                        null,
                        null,
                        null,

                        AppFonts.getRegularFamily(),

                        null,
                        TextUnitKt.getSp(0),

                        null,
                        null,

                        null,
                        0L,

                        null,
                        null,

                        null,
                        0,
                        0,

                        TextUnitKt.getSp(16),

                        null,
                        null,
                        null,
                        0,
                        0,

                        null,

                        16645981,

                        null
                ),
                new TextStyle(
                        0L,
                        TextUnitKt.getSp(22),

                        null,
                        null,
                        null,

                        AppFonts.getBoldFamily(),

                        null,
                        TextUnitKt.getSp(0),

                        null,
                        null,

                        null,
                        0L,

                        null,
                        null,

                        null,
                        0,
                        0,

                        TextUnitKt.getSp(28),

                        null,
                        null,
                        null,
                        0,
                        0,

                        null,

                        16645981,

                        null
                ),
                new TextStyle(
                        0L,
                        TextUnitKt.getSp(16),

                        null,
                        null,
                        null,

                        AppFonts.getBoldFamily(),

                        null,
                        TextUnitKt.getSp(0),

                        null,
                        null,

                        null,
                        0L,

                        null,
                        null,

                        null,
                        0,
                        0,

                        TextUnitKt.getSp(24),

                        null,
                        null,
                        null,
                        0,
                        0,

                        null,

                        16645981,

                        null
                ),
                new TextStyle(
                        0L,
                        TextUnitKt.getSp(14),

                        null,
                        null,
                        null,

                        AppFonts.getBoldFamily(),

                        null,
                        TextUnitKt.getSp(0),

                        null,
                        null,

                        null,
                        0L,

                        null,
                        null,

                        null,
                        0,
                        0,

                        TextUnitKt.getSp(20),

                        null,
                        null,
                        null,
                        0,
                        0,

                        null,

                        16645981,

                        null
                )
        );
    }

    /**
     * Returns the same composition local on every call. AppTheme.getTypography reads through it.
     */
    public static final ProvidableCompositionLocal getLocalTypography() {
        return LocalTypography;
    }
}
