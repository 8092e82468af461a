package app.theme;

import n0.a1_2;

/**
 * Composition-local provider for the active [Colors].
 */
public abstract class ColorsProvider {
    /**
     * The lambda reads ThemeColors.getColors, not LightColors.
     */
    public static final a1_2 colorsProvider = n0.G_2.j(() -> resolveColors());

    public static final Colors resolveColors() {
        return ThemeColors.getColors();
    }

    public static final a1_2 getProvider() {
        return colorsProvider;
    }
}
