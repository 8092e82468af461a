package app.typography

import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontVariation

object AppFonts {
    /**
     * Each family is built on the first read of its holder, and later reads return that same
     * instance instead of loading the font again.
     */
    val primaryFamilyLazy = lazy { createPrimaryFamily() }
    val secondaryFamilyLazy = lazy { createSecondaryFamily() }
    val regularFamilyLazy = lazy { createRegularFamily() }
    val accentFamilyLazy = lazy { createAccentFamily() }
    val boldFamilyLazy = lazy { createBoldFamily() }

    fun createPrimaryFamily(): FontFamily {
        // Weight 385 is not a multiple of 100. It reaches the font only as a variation setting,
        // not by choosing a different file.
        return createFontFamily(Ids.idRes01, FontVariation.weight(385))
    }

    fun createSecondaryFamily(): FontFamily {
        return createFontFamily(Ids.idRes02, FontVariation.weight(665))
    }

    fun createRegularFamily(): FontFamily {
        // Regular and accent load the same resource, idRes04, and differ only in the weight
        // setting: 400 against 500.
        return createFontFamily(Ids.idRes04, FontVariation.weight(400))
    }

    fun createAccentFamily(): FontFamily {
        return createFontFamily(Ids.idRes04, FontVariation.weight(500))
    }

    fun createBoldFamily(): FontFamily {
        return createFontFamily(Ids.idRes03, FontVariation.weight(700))
    }

    // Builds a single-font family from a font resource with the given variation setting.
    @OptIn(ExperimentalTextApi::class)
    fun createFontFamily(
            resId: Int,

            fontResourceProvider: FontVariation.Setting): FontFamily
    {
        // Wraps exactly one resource font, so the family has a single entry and its weight comes
        // only from the variation setting passed in.
        return FontFamily(Font(
                resId,
                variationSettings = FontVariation.Settings(fontResourceProvider),
        ))
    }

    val primaryFamily: FontFamily
        get() = primaryFamilyLazy.value

    val secondaryFamily: FontFamily
        get() = secondaryFamilyLazy.value

    val regularFamily: FontFamily
        get() = regularFamilyLazy.value

    val boldFamily: FontFamily
        get() = boldFamilyLazy.value
}
