package app.typography;

import ad.Lazy;
import ad.LazyKt;

import r1.FontFamily;
import r1.FontFamilyKt;
import r1.FontVariation;
import r1.ResourceFontKt;

public abstract class AppFonts {
    /**
     * Each family is built on the first getValue call of its holder, and later calls return that
     * same instance instead of loading the font again.
     */
    public static final Lazy primaryFamilyLazy = LazyKt.lazy(() -> createPrimaryFamily());
    public static final Lazy secondaryFamilyLazy = LazyKt.lazy(() -> createSecondaryFamily());
    public static final Lazy regularFamilyLazy = LazyKt.lazy(() -> createRegularFamily());
    public static final Lazy accentFamilyLazy = LazyKt.lazy(() -> createAccentFamily());
    public static final Lazy boldFamilyLazy = LazyKt.lazy(() -> createBoldFamily());

    public static final FontFamily createPrimaryFamily() {
        // Weight 385 is not a multiple of 100. It reaches the font only as a variation setting,
        // not by choosing a different file.
        return createFontFamily(Ids.idRes01, FontVariation.INSTANCE.weight(385));
    }

    public static final FontFamily createSecondaryFamily() {
        return createFontFamily(Ids.idRes02, FontVariation.INSTANCE.weight(665));
    }

    public static final FontFamily createRegularFamily() {
        // Regular and accent load the same resource, idRes04, and differ only in the weight
        // setting: 400 against 500.
        return createFontFamily(Ids.idRes04, FontVariation.INSTANCE.weight(400));
    }

    public static final FontFamily createAccentFamily() {
        return createFontFamily(Ids.idRes04, FontVariation.INSTANCE.weight(500));
    }

    public static final FontFamily createBoldFamily() {
        return createFontFamily(Ids.idRes03, FontVariation.INSTANCE.weight(700));
    }

    // Builds a single-font family from a font resource with the given variation setting.
    public static final FontFamily createFontFamily(
            int resId,

            FontVariation.Setting fontResourceProvider)
    {
        // Wraps exactly one resource font, so the family has a single entry and its weight comes
        // only from the variation setting passed in.
        return FontFamilyKt.FontFamily(ResourceFontKt.b(
                resId,
                null,

                0,

                0,

                new FontVariation.Settings(fontResourceProvider),

                14,

                null
        ));
    }

    public static final FontFamily getPrimaryFamily() {
        return (FontFamily) primaryFamilyLazy.getValue();
    }

    public static final FontFamily getSecondaryFamily() {
        return (FontFamily) secondaryFamilyLazy.getValue();
    }

    public static final FontFamily getRegularFamily() {
        return (FontFamily) regularFamilyLazy.getValue();
    }

    public static final FontFamily getBoldFamily() {
        return (FontFamily) boldFamilyLazy.getValue();
    }
}
