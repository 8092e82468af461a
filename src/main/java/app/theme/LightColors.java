package app.theme;

import I0.s0_2;
import I0.t0_2;

/**
 * [Colors] instance built from [ColorTokens], covering all 23 categories.
 */
public abstract class LightColors {
    public static final ad.k_2 lightColorsLazy = ad.l_2.b(() -> createLightColors());

    /**
     * Builds a new Colors on every call, while getLightColors goes through lightColorsLazy
     * instead. Each group takes its colors in constructor slot order, and every slot is a long, so
     * a misplaced token still compiles and only shows on screen.
     */
    public static final Colors createLightColors() {
        AppIconColors appIconColors = new AppIconColors(ColorTokens.primary(), ColorTokens.secondary(), ColorTokens.accent(), ColorTokens.surface1(), null);
        // The one slot given as an int literal. It and the t0_2.d literals below ignore
        // ColorTokens, so changing a token leaves them as they are.
        long appShell1 = t0_2.b(872413176);
        // The s0_2.o calls in this file vary only in the source color and the first float; the
        // remaining arguments are the same in every call.
        long appShell2 = s0_2.o(ColorTokens.primary(), 0.15f, 0.0f, 0.0f, 0.0f, 14, null);
        long appShell3 = s0_2.o(ColorTokens.primary(), 0.1f, 0.0f, 0.0f, 0.0f, 14, null);
        long appShell4 = s0_2.o(ColorTokens.secondary(), 0.2f, 0.0f, 0.0f, 0.0f, 14, null);
        long appShell5 = s0_2.o(ColorTokens.secondary(), 0.15f, 0.0f, 0.0f, 0.0f, 14, null);
        long appShell6 = ColorTokens.surface4();
        long appShell7 = ColorTokens.surface5();
        long appShell8 = ColorTokens.surface2();
        long appShell9 = ColorTokens.surface5();
        long appShell10 = ColorTokens.surface3();
        long appShell11 = ColorTokens.surface5();
        long appShell12 = ColorTokens.surface3();
        long appShell13 = s0_2.o(ColorTokens.surface4(), 0.6f, 0.0f, 0.0f, 0.0f, 14, null);
        long appShell14 = s0_2.o(ColorTokens.surface4(), 0.2f, 0.0f, 0.0f, 0.0f, 14, null);
        AppShellColors appShellColors = new AppShellColors(appShell1, appShell2, appShell3, appShell4, appShell5, appShell6, appShell7, appShell8, appShell9, appShell10, appShell11, appShell12, appShell13, appShell14, null);
        // blur1 repeats appShell2's arguments (primary, 0.15f) and blur2 repeats appShell4's
        // (secondary, 0.2f). Each is computed on its own, so editing one does not change the
        // other.
        long blur1 = s0_2.o(ColorTokens.primary(), 0.15f, 0.0f, 0.0f, 0.0f, 14, null);
        long blur2 = s0_2.o(ColorTokens.secondary(), 0.2f, 0.0f, 0.0f, 0.0f, 14, null);
        Blur blur = new Blur(blur1, blur2, null);
        // Text slots reuse tokens heavily: primary fills slots 1, 29 and 33, content fills slots
        // 5, 13, 21 and 31, and surface2 fills slots 22, 24, 27, 32 and 34.
        long text1 = ColorTokens.primary();
        long text2 = ColorTokens.primaryVariant2();
        long text3 = ColorTokens.primaryVariant1();
        long text4 = ColorTokens.highlight();
        long text5 = ColorTokens.content();
        long text6 = ColorTokens.accent();
        long text7 = ColorTokens.subtle();
        long text8 = ColorTokens.textTertiary();
        long text9 = ColorTokens.surface6();
        long text10 = ColorTokens.surface5();
        long text11 = ColorTokens.surface4();
        long text12 = ColorTokens.surface6();
        long text13 = ColorTokens.content();
        long text14 = ColorTokens.surface4();
        long text15 = ColorTokens.tone1();
        long text16 = ColorTokens.tone2();
        long text17 = ColorTokens.secondary();
        long text18 = ColorTokens.secondaryVariant3();
        long text19 = ColorTokens.secondaryVariant2();
        long text20 = ColorTokens.surface4();
        long text21 = ColorTokens.content();
        long text22 = ColorTokens.surface2();
        long text23 = ColorTokens.illustrationBase();
        long text24 = ColorTokens.surface2();
        long text25 = ColorTokens.surface4();
        long text26 = ColorTokens.highlight();
        long text27 = ColorTokens.surface2();
        long text28 = ColorTokens.surface5();
        long text29 = ColorTokens.primary();
        long text30 = ColorTokens.tone1();
        long text31 = ColorTokens.content();
        long text32 = ColorTokens.surface2();
        long text33 = ColorTokens.primary();
        long text34 = ColorTokens.surface2();
        long text35 = ColorTokens.inactive();
        TextColors textColors = new TextColors(text1, text2, text3, text4, text5, text6, text7, text8, text9, text10, text11, text12, text13, text14, text15, text16, text17, text18, text19, text20, text21, text22, text23, text24, text25, text26, text27, text28, text29, text30, text31, text32, text33, text34, text35, null);
        ErrorAlert errorAlert = new ErrorAlert(ColorTokens.alert(), ColorTokens.error(), ColorTokens.errorVariant1(), ColorTokens.errorVariant3(), ColorTokens.tone1(), ColorTokens.errorVariant2(), null);
        FileTypeColors fileTypeColors = new FileTypeColors(ColorTokens.surface2(), ColorTokens.surface3(), ColorTokens.tone4(), ColorTokens.muted(), ColorTokens.muted(), ColorTokens.content(), ColorTokens.inactive(), ColorTokens.secondary(), ColorTokens.alert(), null);
        long form1 = ColorTokens.content();
        long form2 = ColorTokens.tone1();
        long form3 = ColorTokens.outline();
        long form4 = s0_2.o(ColorTokens.errorVariant2(), 0.1f, 0.0f, 0.0f, 0.0f, 14, null);
        long form5 = ColorTokens.error();
        long form6 = ColorTokens.tone3();
        long form7 = ColorTokens.surface1();
        long form8 = ColorTokens.tone6();
        long form9 = ColorTokens.subtle();
        long form10 = ColorTokens.tone5();
        long form11 = ColorTokens.tone3();
        long form12 = ColorTokens.surface6();
        FormColors formColors = new FormColors(form1, form2, form3, form4, form5, form6, form7, form8, form9, form10, form11, form12, null);
        FrameColors frameColors = new FrameColors(ColorTokens.surface1(), s0_2.o(ColorTokens.surface1(), 0.5f, 0.0f, 0.0f, 0.0f, 14, null), null);
        GraphColors graphColors = new GraphColors(ColorTokens.muted(), ColorTokens.graphSecondary(), null);
        // Slot 7 is a literal rather than a token, and slot 6 derives from illustrationBase with
        // 0.08f.
        Illustration illustration = new Illustration(ColorTokens.illustrationBase(), ColorTokens.tone5(), ColorTokens.muted(), ColorTokens.outline(), ColorTokens.illustrationAccent(), s0_2.o(ColorTokens.illustrationBase(), 0.08f, 0.0f, 0.0f, 0.0f, 14, null), t0_2.d(4286598426L), s0_2.o(ColorTokens.primary(), 0.3f, 0.0f, 0.0f, 0.0f, 14, null), ColorTokens.primary(), ColorTokens.secondary(), ColorTokens.subtle(), null);
        LinkColors linkColors = new LinkColors(ColorTokens.primary(), ColorTokens.primaryVariant2(), ColorTokens.primaryVariant1(), ColorTokens.secondary(), ColorTokens.secondaryVariant3(), ColorTokens.secondaryVariant2(), ColorTokens.muted(), ColorTokens.mapHighlight(), ColorTokens.content(), ColorTokens.content(), ColorTokens.tone4(), ColorTokens.tone4(), ColorTokens.tone2(), ColorTokens.outline(), ColorTokens.inactive(), ColorTokens.inactive(), null);
        LogoColors logoColors = new LogoColors(ColorTokens.primary(), ColorTokens.highlight(), ColorTokens.tone1(), null);
        MapStyle mapStyle = new MapStyle(ColorTokens.mapBackground(), ColorTokens.tone4(), ColorTokens.mapHighlight(), null);
        NotificationColors notificationColors = new NotificationColors(ColorTokens.primary(), ColorTokens.muted(), ColorTokens.tone2(), ColorTokens.surface3(), ColorTokens.surface2(), ColorTokens.notificationAccent(), ColorTokens.outline(), ColorTokens.error(), null);
        // Slots 2 and 4 start from literals, not from scrim. The literal in slot 4 is also the
        // base of the second StatsColors slot, with 0.8f here and 0.55f there.
        OverlayColors overlayColors = new OverlayColors(ColorTokens.surface4(), s0_2.o(t0_2.d(4279636755L), 0.7f, 0.0f, 0.0f, 0.0f, 14, null), s0_2.o(ColorTokens.scrim(), 0.6f, 0.0f, 0.0f, 0.0f, 14, null), s0_2.o(t0_2.d(4279834130L), 0.8f, 0.0f, 0.0f, 0.0f, 14, null), s0_2.o(ColorTokens.scrim(), 0.7f, 0.0f, 0.0f, 0.0f, 14, null), null);
        ProgressColors progressColors = new ProgressColors(ColorTokens.surface3(), ColorTokens.surface2(), ColorTokens.primary(), ColorTokens.secondary(), ColorTokens.accent(), ColorTokens.progressTrack(), ColorTokens.inactive(), null);
        ScoreColors scoreColors = new ScoreColors(ColorTokens.muted(), ColorTokens.inactive(), ColorTokens.scoreAccent(), null);
        SelectionColors selectionColors = new SelectionColors(ColorTokens.primary(), ColorTokens.secondary(), ColorTokens.secondaryVariant1(), ColorTokens.muted(), ColorTokens.content(), ColorTokens.outline(), ColorTokens.inactive(), ColorTokens.accent(), null);
        // Seven surface1 variants are followed by surface1 itself. The floats do not rise
        // steadily: 0.2, 0.4, 0.5, 0.6, 0.75, 0.55, 0.5.
        ShadowSizes shadowSizes = new ShadowSizes(s0_2.o(ColorTokens.surface1(), 0.2f, 0.0f, 0.0f, 0.0f, 14, null), s0_2.o(ColorTokens.surface1(), 0.4f, 0.0f, 0.0f, 0.0f, 14, null), s0_2.o(ColorTokens.surface1(), 0.5f, 0.0f, 0.0f, 0.0f, 14, null), s0_2.o(ColorTokens.surface1(), 0.6f, 0.0f, 0.0f, 0.0f, 14, null), s0_2.o(ColorTokens.surface1(), 0.75f, 0.0f, 0.0f, 0.0f, 14, null), s0_2.o(ColorTokens.surface1(), 0.55f, 0.0f, 0.0f, 0.0f, 14, null), s0_2.o(ColorTokens.surface1(), 0.5f, 0.0f, 0.0f, 0.0f, 14, null), ColorTokens.surface1(), null);
        StatsColors statsColors = new StatsColors(ColorTokens.surface1(), s0_2.o(t0_2.d(4279834130L), 0.55f, 0.0f, 0.0f, 0.0f, 14, null), null);
        StatusColors statusColors = new StatusColors(ColorTokens.muted(), ColorTokens.error(), ColorTokens.tone4(), ColorTokens.alert(), ColorTokens.inactive(), s0_2.o(ColorTokens.notificationAccent(), 0.7f, 0.0f, 0.0f, 0.0f, 14, null), null);
        SurfaceColors surfaceColors = new SurfaceColors(ColorTokens.surface1(), ColorTokens.surface2(), ColorTokens.surface3(), ColorTokens.surface4(), ColorTokens.surface5(), ColorTokens.surface6(), null);
        FooterColors footerColors = new FooterColors(ColorTokens.tone1(), ColorTokens.subtle(), ColorTokens.tone1(), ColorTokens.tone2(), ColorTokens.tone3(), ColorTokens.tone4(), ColorTokens.tone5(), ColorTokens.tone6(), ColorTokens.primary(), ColorTokens.secondary(), null);
        // Argument order follows ThemeColors.createColors. The 23 group types are distinct, so a
        // swap here fails to compile, unlike a swap inside a group.
        return new Colors(appIconColors, appShellColors, blur, textColors, errorAlert, fileTypeColors, formColors, frameColors, graphColors, illustration, linkColors, logoColors, mapStyle, notificationColors, overlayColors, progressColors, scoreColors, selectionColors, shadowSizes, statsColors, statusColors, surfaceColors, footerColors);
    }

    public static final Colors getLightColors() {
        return (Colors) lightColorsLazy.getValue();
    }
}
