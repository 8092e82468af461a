/*
 * Supplies the active Colors through a static composition local whose fallback comes from
 * ThemeColors.getColors() when no ancestor provides a value.
 */
package app.theme;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

/**
 * Composition-local provider for the active [Colors].
 */
public abstract class ColorsProvider {
    /**
     * Static locals skip read tracking, so providing a different Colors recomposes the whole
     * provided subtree.
     */
    public static final ProvidableCompositionLocal<Colors> colorsProvider = CompositionLocalKt.staticCompositionLocalOf(() -> resolveColors());

    public static final Colors resolveColors() {
        return ThemeColors.getColors();
    }

    public static final ProvidableCompositionLocal<Colors> getProvider() {
        return colorsProvider;
    }
}
