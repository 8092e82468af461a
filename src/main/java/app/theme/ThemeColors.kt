/*
 * Builds a Colors value in which every slot of the 23 groups holds Color.Unspecified, and keeps
 * one shared copy of it. Reading colors goes through colorsLazy: the first access runs
 * createColors and stores the result, and later reads return that same object. Kotlin's lazy with
 * no mode argument is synchronized, so concurrent first reads still run createColors only once.
 * Calling createColors directly skips the cache and yields a fresh instance. No call order is
 * needed between the two.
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
 * Lazily created [Colors] instance in which every color is unspecified.
 */
object ThemeColors {
    /**
     * The supplier is createColors, so the lazy value can only be what that method returns.
     * createColors stays public, and each direct call builds a separate instance.
     */
    val colorsLazy = lazy { createColors() }

    @JvmStatic
    val colors: Colors
        get() = colorsLazy.value

    /**
     * Every slot of all 23 groups takes its value from Color.Unspecified, and none uses
     * ColorTokens. The group order and the number of colors per group must match LightColors.createLightColors,
     * since both feed the same constructors: AppIcon 4, AppShell 14, Blur 2, Text 35, ErrorAlert
     * 6, FileType 9, Form 12, Frame 2, Graph 2, Illustration 11, Link 16.
     */
    fun createColors(): Colors {
        // Color.Unspecified is Compose's sentinel for no color. isSpecified is false for it, which
        // lets code that reads a slot tell an unset value apart from any real color, including a
        // fully transparent one.
        val appIcon1 = Color.Unspecified
        val appIcon2 = Color.Unspecified
        val appIcon3 = Color.Unspecified
        val appIcon4 = Color.Unspecified
        // All fourteen appShell locals hold the same value, so their shuffled order in the return
        // has no visible effect. Once one of them gets a real color, it lands in the slot set by
        // its position in the AppShell call, not the slot its number suggests.
        val appShell1 = Color.Unspecified
        val appShell2 = Color.Unspecified
        val appShell3 = Color.Unspecified
        val appShell4 = Color.Unspecified
        val appShell5 = Color.Unspecified
        val appShell6 = Color.Unspecified
        val appShell7 = Color.Unspecified
        val appShell8 = Color.Unspecified
        val appShell9 = Color.Unspecified
        val appShell10 = Color.Unspecified
        val appShell11 = Color.Unspecified
        val appShell12 = Color.Unspecified
        val appShell13 = Color.Unspecified
        val appShell14 = Color.Unspecified
        val blur1 = Color.Unspecified
        val blur2 = Color.Unspecified
        // There are 35 text locals because TextColors declares color1 to color35. Adding or
        // dropping a field there means editing this list, the call below and LightColors alike.
        // TextColors is a data class, so the instances from two createColors calls compare equal.
        val text1 = Color.Unspecified
        val text2 = Color.Unspecified
        val text3 = Color.Unspecified
        val text4 = Color.Unspecified
        val text5 = Color.Unspecified
        val text6 = Color.Unspecified
        val text7 = Color.Unspecified
        val text8 = Color.Unspecified
        val text9 = Color.Unspecified
        val text10 = Color.Unspecified
        val text11 = Color.Unspecified
        val text12 = Color.Unspecified
        val text13 = Color.Unspecified
        val text14 = Color.Unspecified
        val text15 = Color.Unspecified
        val text16 = Color.Unspecified
        val text17 = Color.Unspecified
        val text18 = Color.Unspecified
        val text19 = Color.Unspecified
        val text20 = Color.Unspecified
        val text21 = Color.Unspecified
        val text22 = Color.Unspecified
        val text23 = Color.Unspecified
        val text24 = Color.Unspecified
        val text25 = Color.Unspecified
        val text26 = Color.Unspecified
        val text27 = Color.Unspecified
        val text28 = Color.Unspecified
        val text29 = Color.Unspecified
        val text30 = Color.Unspecified
        val text31 = Color.Unspecified
        val text32 = Color.Unspecified
        val text33 = Color.Unspecified
        val text34 = Color.Unspecified
        val text35 = Color.Unspecified
        // The six errorAlert locals pair slot for slot, in the same order, with the six tokens
        // LightColors passes to ErrorAlert.
        val errorAlert1 = Color.Unspecified
        val errorAlert2 = Color.Unspecified
        val errorAlert3 = Color.Unspecified
        val errorAlert4 = Color.Unspecified
        val errorAlert5 = Color.Unspecified
        val errorAlert6 = Color.Unspecified
        val fileType1 = Color.Unspecified
        val fileType2 = Color.Unspecified
        val fileType3 = Color.Unspecified
        val fileType4 = Color.Unspecified
        val fileType5 = Color.Unspecified
        val fileType6 = Color.Unspecified
        val fileType7 = Color.Unspecified
        val fileType8 = Color.Unspecified
        val fileType9 = Color.Unspecified
        val form1 = Color.Unspecified
        val form2 = Color.Unspecified
        val form3 = Color.Unspecified
        val form4 = Color.Unspecified
        val form5 = Color.Unspecified
        val form6 = Color.Unspecified
        val form7 = Color.Unspecified
        val form8 = Color.Unspecified
        val form9 = Color.Unspecified
        val form10 = Color.Unspecified
        val form11 = Color.Unspecified
        val form12 = Color.Unspecified
        // Frame and Graph take two slots each, matching the pairs LightColors passes, so each of
        // these lists must stay at two.
        val frame1 = Color.Unspecified
        val frame2 = Color.Unspecified
        val graph1 = Color.Unspecified
        val graph2 = Color.Unspecified
        // LightColors fills slot 7 of this group with a literal that ignores ColorTokens. Here
        // that slot is Unspecified like the rest.
        val illustration1 = Color.Unspecified
        val illustration2 = Color.Unspecified
        val illustration3 = Color.Unspecified
        val illustration4 = Color.Unspecified
        val illustration5 = Color.Unspecified
        val illustration6 = Color.Unspecified
        val illustration7 = Color.Unspecified
        val illustration8 = Color.Unspecified
        val illustration9 = Color.Unspecified
        val illustration10 = Color.Unspecified
        val illustration11 = Color.Unspecified
        // link16 is the last named local. Every group after Link gets Color.Unspecified inline, so
        // a change in the slot count of one of those groups shows only in the return expression.
        val link1 = Color.Unspecified
        val link2 = Color.Unspecified
        val link3 = Color.Unspecified
        val link4 = Color.Unspecified
        val link5 = Color.Unspecified
        val link6 = Color.Unspecified
        val link7 = Color.Unspecified
        val link8 = Color.Unspecified
        val link9 = Color.Unspecified
        val link10 = Color.Unspecified
        val link11 = Color.Unspecified
        val link12 = Color.Unspecified
        val link13 = Color.Unspecified
        val link14 = Color.Unspecified
        val link15 = Color.Unspecified
        val link16 = Color.Unspecified
        // AppShellColors receives its locals out of numeric order: appShell8, then 11 to 14, then
        // 1 to 7, then 9 and 10. A local's number is therefore not its slot; appShell8 fills slot
        // 1, whereas LightColors passes appShell1 to appShell14 in order. From LogoColors on,
        // values are passed inline with counts 3, 3, 8, 5, 7, 3, 8, 8, 2, 6, 6 and 10. Inside a group
        // every slot is a Color, so a swapped or shifted argument still compiles.
        return Colors(AppIcon(appIcon1, appIcon2, appIcon3, appIcon4), AppShell(appShell8, appShell11, appShell12, appShell13, appShell14, appShell1, appShell2, appShell3, appShell4, appShell5, appShell6, appShell7, appShell9, appShell10), Blur(blur1, blur2), TextColors(text1, text2, text3, text4, text5, text6, text7, text8, text9, text10, text11, text12, text13, text14, text15, text16, text17, text18, text19, text20, text21, text22, text23, text24, text25, text26, text27, text28, text29, text30, text31, text32, text33, text34, text35), ErrorAlert(errorAlert1, errorAlert2, errorAlert3, errorAlert4, errorAlert5, errorAlert6), FileType(fileType1, fileType2, fileType3, fileType4, fileType5, fileType6, fileType7, fileType8, fileType9), Form(form1, form2, form3, form4, form5, form6, form7, form8, form9, form10, form11, form12), Frame(frame1, frame2), Graph(graph1, graph2), Illustration(illustration1, illustration2, illustration3, illustration4, illustration5, illustration6, illustration7, illustration8, illustration9, illustration10, illustration11), Link(link1, link2, link3, link4, link5, link6, link7, link8, link9, link10, link11, link12, link13, link14, link15, link16), Logo(Color.Unspecified, Color.Unspecified, Color.Unspecified), Map(Color.Unspecified, Color.Unspecified, Color.Unspecified), Notification(Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified), Overlay(Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified), Progress(Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified), Score(Color.Unspecified, Color.Unspecified, Color.Unspecified), Selection(Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified), Shadow(Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified), Stats(Color.Unspecified, Color.Unspecified), Status(Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified), Surface(Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified), FooterColors(Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified))
    }
}
