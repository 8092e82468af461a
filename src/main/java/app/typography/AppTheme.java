package app.typography;

import app.theme.ColorsProvider;
import app.theme.Colors;

import n0.Composer;
import n0.ComposerKt;

/**
 * Stateless accessors, reached through the single instance built in the static block.
 */
public final class AppTheme {

    public static final int defaultIndex;

    public static final AppTheme instance;

    static {
        defaultIndex = 0;

        instance = new AppTheme();
    }

    /**
     * Returns whatever the nearest enclosing provider of ColorsProvider.getProvider() supplies.
     * Trace start and end sit behind the same check so they stay paired when tracing is on.
     */
    public final Colors getColors(Composer $composer, int $changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(665213750, $changed, -1, "com.example.android.modules.ui.core.Theme.<get-colors> (Theme.kt:32)");
        }

        Colors colors = (Colors) $composer.consume(ColorsProvider.getProvider());

        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventEnd();

        return colors;
    }

    /**
     * Same pattern. With no provider above, the local's default factory, createTypography,
     * supplies the value.
     */
    public final Typography getTypography(Composer $composer, int $changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(739228757, $changed, -1, "com.example.android.modules.ui.core.Theme.<get-typography> (Theme.kt:36)");
        }

        Typography typography = (Typography) $composer.consume(TypographyDefaults.getLocalTypography());

        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventEnd();

        return typography;
    }
}
