/*
 * Builds the light palette: createLightColors reads each ColorTokens function, derives translucent
 * variants through copy, fills 23 group objects slot by slot and hands them to the Colors
 * constructor in one positional call. lightColorsLazy wraps that builder, and lightColors reads
 * through it, so the palette is built on the first read and that one instance is returned
 * afterwards. A direct createLightColors call re-reads every token and returns a new, separate
 * Colors. Nothing in the object is mutable besides the lazy's one-time initialization.
 */
package app.theme

import androidx.compose.ui.graphics.Color
import theme.AppIcon
import theme.AppShell
import theme.Notification
import theme.Overlay
import theme.Progress
import theme.Score
import theme.Selection
import theme.Shadow
import theme.Stats
import theme.Status
import theme.Surface

/**
 * [Colors] instance built from [ColorTokens], covering all 23 categories.
 */
object LightColors {
    /**
     * Kotlin's default lazy is synchronized, so if several threads read lightColors first at once,
     * the builder runs once and all of them get the same instance. It is public, so isInitialized
     * can tell whether the palette has been built yet.
     */
    val lightColorsLazy = lazy { createLightColors() }

    /**
     * Builds a new Colors on every call, while lightColors goes through lightColorsLazy
     * instead. Each group takes its colors in constructor slot order, and every slot is a Color, so
     * a misplaced token still compiles and only shows on screen.
     */
    fun createLightColors(): Colors {
        // AppIcon and the other groups imported from the theme package live outside this one;
        // TextColors, Form, Link, Map and the rest resolve in this package without imports.
        val appIconColors = AppIcon(ColorTokens.primary(), ColorTokens.secondary(), ColorTokens.accent(), ColorTokens.surface1())
        // The one slot given as an int literal. It and the Long literals below ignore
        // ColorTokens, so changing a token leaves them as they are.
        val appShell1 = Color(872413176)
        // The copy calls in this file vary only in the source color and the alpha; red, green
        // and blue are kept.
        val appShell2 = ColorTokens.primary().copy(alpha = 0.15f)
        val appShell3 = ColorTokens.primary().copy(alpha = 0.1f)
        val appShell4 = ColorTokens.secondary().copy(alpha = 0.2f)
        val appShell5 = ColorTokens.secondary().copy(alpha = 0.15f)
        val appShell6 = ColorTokens.surface4()
        val appShell7 = ColorTokens.surface5()
        val appShell8 = ColorTokens.surface2()
        // Slots 7, 9 and 11 all take surface5 and slots 10 and 12 take surface3; being separate
        // slots, any one of them can be changed without touching the others.
        val appShell9 = ColorTokens.surface5()
        val appShell10 = ColorTokens.surface3()
        val appShell11 = ColorTokens.surface5()
        val appShell12 = ColorTokens.surface3()
        // copy sets alpha outright rather than scaling it: if surface4 were itself at alpha 0.5,
        // this slot would still come out at 0.6, not 0.3.
        val appShell13 = ColorTokens.surface4().copy(alpha = 0.6f)
        val appShell14 = ColorTokens.surface4().copy(alpha = 0.2f)
        val appShellColors = AppShell(appShell1, appShell2, appShell3, appShell4, appShell5, appShell6, appShell7, appShell8, appShell9, appShell10, appShell11, appShell12, appShell13, appShell14)
        // blur1 and blur2 build the same colors as appShell2 and appShell4 again instead of
        // reusing them, so changing one pair leaves the other as it was.
        val blur1 = ColorTokens.primary().copy(alpha = 0.15f)
        val blur2 = ColorTokens.secondary().copy(alpha = 0.2f)
        val blur = Blur(blur1, blur2)
        // Tokens repeat across the 35 text slots (content in slots 5, 13, 21 and 31; surface2 in
        // 22, 24, 27, 32 and 34), so a slot is found by its number, not its token.
        val text1 = ColorTokens.primary()
        val text2 = ColorTokens.primaryVariant2()
        val text3 = ColorTokens.primaryVariant1()
        val text4 = ColorTokens.highlight()
        val text5 = ColorTokens.content()
        val text6 = ColorTokens.accent()
        val text7 = ColorTokens.subtle()
        val text8 = ColorTokens.textTertiary()
        val text9 = ColorTokens.surface6()
        val text10 = ColorTokens.surface5()
        val text11 = ColorTokens.surface4()
        val text12 = ColorTokens.surface6()
        val text13 = ColorTokens.content()
        val text14 = ColorTokens.surface4()
        val text15 = ColorTokens.tone1()
        val text16 = ColorTokens.tone2()
        val text17 = ColorTokens.secondary()
        val text18 = ColorTokens.secondaryVariant3()
        val text19 = ColorTokens.secondaryVariant2()
        val text20 = ColorTokens.surface4()
        val text21 = ColorTokens.content()
        val text22 = ColorTokens.surface2()
        val text23 = ColorTokens.illustrationBase()
        val text24 = ColorTokens.surface2()
        val text25 = ColorTokens.surface4()
        val text26 = ColorTokens.highlight()
        val text27 = ColorTokens.surface2()
        val text28 = ColorTokens.surface5()
        val text29 = ColorTokens.primary()
        val text30 = ColorTokens.tone1()
        val text31 = ColorTokens.content()
        val text32 = ColorTokens.surface2()
        val text33 = ColorTokens.primary()
        val text34 = ColorTokens.surface2()
        val text35 = ColorTokens.inactive()
        val textColors = TextColors(text1, text2, text3, text4, text5, text6, text7, text8, text9, text10, text11, text12, text13, text14, text15, text16, text17, text18, text19, text20, text21, text22, text23, text24, text25, text26, text27, text28, text29, text30, text31, text32, text33, text34, text35)
        val errorAlert = ErrorAlert(ColorTokens.alert(), ColorTokens.error(), ColorTokens.errorVariant1(), ColorTokens.errorVariant3(), ColorTokens.tone1(), ColorTokens.errorVariant2())
        val fileTypeColors = FileType(ColorTokens.surface2(), ColorTokens.surface3(), ColorTokens.tone4(), ColorTokens.muted(), ColorTokens.muted(), ColorTokens.content(), ColorTokens.inactive(), ColorTokens.secondary(), ColorTokens.alert())
        val form1 = ColorTokens.content()
        val form2 = ColorTokens.tone1()
        val form3 = ColorTokens.outline()
        val form4 = ColorTokens.errorVariant2().copy(alpha = 0.1f)
        val form5 = ColorTokens.error()
        val form6 = ColorTokens.tone3()
        val form7 = ColorTokens.surface1()
        val form8 = ColorTokens.tone6()
        val form9 = ColorTokens.subtle()
        val form10 = ColorTokens.tone5()
        val form11 = ColorTokens.tone3()
        val form12 = ColorTokens.surface6()
        val formColors = Form(form1, form2, form3, form4, form5, form6, form7, form8, form9, form10, form11, form12)
        val frameColors = Frame(ColorTokens.surface1(), ColorTokens.surface1().copy(alpha = 0.5f))
        val graphColors = Graph(ColorTokens.muted(), ColorTokens.graphSecondary())
        // Slot 7 is a Long literal; Compose's Color(Long) reads it as 32-bit ARGB, so its own
        // alpha byte applies as is, unlike the copied slots around it.
        val illustration = Illustration(ColorTokens.illustrationBase(), ColorTokens.tone5(), ColorTokens.muted(), ColorTokens.outline(), ColorTokens.illustrationAccent(), ColorTokens.illustrationBase().copy(alpha = 0.08f), Color(4286598426L), ColorTokens.primary().copy(alpha = 0.3f), ColorTokens.primary(), ColorTokens.secondary(), ColorTokens.subtle())
        val linkColors = Link(ColorTokens.primary(), ColorTokens.primaryVariant2(), ColorTokens.primaryVariant1(), ColorTokens.secondary(), ColorTokens.secondaryVariant3(), ColorTokens.secondaryVariant2(), ColorTokens.muted(), ColorTokens.mapHighlight(), ColorTokens.content(), ColorTokens.content(), ColorTokens.tone4(), ColorTokens.tone4(), ColorTokens.tone2(), ColorTokens.outline(), ColorTokens.inactive(), ColorTokens.inactive())
        val logoColors = Logo(ColorTokens.primary(), ColorTokens.highlight(), ColorTokens.tone1())
        // Map here is a same-package declaration, which takes precedence over the default import
        // kotlin.collections.Map, an interface that cannot be called like this; removing or
        // renaming it would make this line fail to compile.
        val mapStyle = Map(ColorTokens.mapBackground(), ColorTokens.tone4(), ColorTokens.mapHighlight())
        val notificationColors = Notification(ColorTokens.primary(), ColorTokens.muted(), ColorTokens.tone2(), ColorTokens.surface3(), ColorTokens.surface2(), ColorTokens.notificationAccent(), ColorTokens.outline(), ColorTokens.error())
        // copy(alpha) replaces whatever alpha the Long literals carry, so slots 2 and 4 end at 0.7
        // and 0.8 whatever the literal's top byte holds. Slot 4's literal reappears in Stats at
        // 0.55.
        val overlayColors = Overlay(ColorTokens.surface4(), Color(4279636755L).copy(alpha = 0.7f), ColorTokens.scrim().copy(alpha = 0.6f), Color(4279834130L).copy(alpha = 0.8f), ColorTokens.scrim().copy(alpha = 0.7f))
        val progressColors = Progress(ColorTokens.surface3(), ColorTokens.surface2(), ColorTokens.primary(), ColorTokens.secondary(), ColorTokens.accent(), ColorTokens.progressTrack(), ColorTokens.inactive())
        val scoreColors = Score(ColorTokens.muted(), ColorTokens.inactive(), ColorTokens.scoreAccent())
        val selectionColors = Selection(ColorTokens.primary(), ColorTokens.secondary(), ColorTokens.secondaryVariant1(), ColorTokens.muted(), ColorTokens.content(), ColorTokens.outline(), ColorTokens.inactive(), ColorTokens.accent())
        // The alphas do not rise with the slot: 0.75 in slot 5 is followed by 0.55 and 0.5, and
        // slot 8 is surface1 at its own alpha, so position does not order strength.
        val shadowSizes = Shadow(ColorTokens.surface1().copy(alpha = 0.2f), ColorTokens.surface1().copy(alpha = 0.4f), ColorTokens.surface1().copy(alpha = 0.5f), ColorTokens.surface1().copy(alpha = 0.6f), ColorTokens.surface1().copy(alpha = 0.75f), ColorTokens.surface1().copy(alpha = 0.55f), ColorTokens.surface1().copy(alpha = 0.5f), ColorTokens.surface1())
        val statsColors = Stats(ColorTokens.surface1(), Color(4279834130L).copy(alpha = 0.55f))
        val statusColors = Status(ColorTokens.muted(), ColorTokens.error(), ColorTokens.tone4(), ColorTokens.alert(), ColorTokens.inactive(), ColorTokens.notificationAccent().copy(alpha = 0.7f))
        val surfaceColors = Surface(ColorTokens.surface1(), ColorTokens.surface2(), ColorTokens.surface3(), ColorTokens.surface4(), ColorTokens.surface5(), ColorTokens.surface6())
        val footerColors = FooterColors(ColorTokens.tone1(), ColorTokens.subtle(), ColorTokens.tone1(), ColorTokens.tone2(), ColorTokens.tone3(), ColorTokens.tone4(), ColorTokens.tone5(), ColorTokens.tone6(), ColorTokens.primary(), ColorTokens.secondary())
        // Groups are passed by position only; the local names (shadowSizes, mapStyle,
        // footerColors) need not match the parameter names of Colors, but the order must match its
        // constructor.
        return Colors(appIconColors, appShellColors, blur, textColors, errorAlert, fileTypeColors, formColors, frameColors, graphColors, illustration, linkColors, logoColors, mapStyle, notificationColors, overlayColors, progressColors, scoreColors, selectionColors, shadowSizes, statsColors, statusColors, surfaceColors, footerColors)
    }

    /**
     * If createLightColors throws on the first read, the lazy stays uninitialized and the next
     * read runs the builder again rather than rethrowing a cached failure.
     */
    val lightColors: Colors
        get() = lightColorsLazy.value
}
