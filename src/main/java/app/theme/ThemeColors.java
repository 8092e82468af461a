package app.theme;

import I0.s0_2;

/**
 * Lazily created [Colors] instance in which every color is unspecified.
 */
public abstract class ThemeColors {
    /**
     * The supplier is createColors, so getValue can only yield what that method returns, and the
     * cast in getColors relies on this. createColors stays public, and each direct call builds a
     * separate instance.
     */
    public static final ad.k_2 colorsLazy = ad.l_2.b(() -> createColors());

    public static final Colors getColors() {
        return (Colors) colorsLazy.getValue();
    }

    /**
     * Every slot of all 23 groups takes its value from s0_2.b.h(), and none uses ColorTokens. The
     * group order and the number of longs per group must match LightColors.createLightColors,
     * since both feed the same constructors: AppIcon 4, AppShell 14, Blur 2, Text 35, ErrorAlert
     * 6, FileType 9, Form 12, Frame 2, Graph 2, Illustration 11, Link 16.
     */
    public static final Colors createColors() {
        long appIcon1 = s0_2.b.h();
        long appIcon2 = s0_2.b.h();
        long appIcon3 = s0_2.b.h();
        long appIcon4 = s0_2.b.h();
        long appShell1 = s0_2.b.h();
        long appShell2 = s0_2.b.h();
        long appShell3 = s0_2.b.h();
        long appShell4 = s0_2.b.h();
        long appShell5 = s0_2.b.h();
        long appShell6 = s0_2.b.h();
        long appShell7 = s0_2.b.h();
        long appShell8 = s0_2.b.h();
        long appShell9 = s0_2.b.h();
        long appShell10 = s0_2.b.h();
        long appShell11 = s0_2.b.h();
        long appShell12 = s0_2.b.h();
        long appShell13 = s0_2.b.h();
        long appShell14 = s0_2.b.h();
        long blur1 = s0_2.b.h();
        long blur2 = s0_2.b.h();
        long text1 = s0_2.b.h();
        long text2 = s0_2.b.h();
        long text3 = s0_2.b.h();
        long text4 = s0_2.b.h();
        long text5 = s0_2.b.h();
        long text6 = s0_2.b.h();
        long text7 = s0_2.b.h();
        long text8 = s0_2.b.h();
        long text9 = s0_2.b.h();
        long text10 = s0_2.b.h();
        long text11 = s0_2.b.h();
        long text12 = s0_2.b.h();
        long text13 = s0_2.b.h();
        long text14 = s0_2.b.h();
        long text15 = s0_2.b.h();
        long text16 = s0_2.b.h();
        long text17 = s0_2.b.h();
        long text18 = s0_2.b.h();
        long text19 = s0_2.b.h();
        long text20 = s0_2.b.h();
        long text21 = s0_2.b.h();
        long text22 = s0_2.b.h();
        long text23 = s0_2.b.h();
        long text24 = s0_2.b.h();
        long text25 = s0_2.b.h();
        long text26 = s0_2.b.h();
        long text27 = s0_2.b.h();
        long text28 = s0_2.b.h();
        long text29 = s0_2.b.h();
        long text30 = s0_2.b.h();
        long text31 = s0_2.b.h();
        long text32 = s0_2.b.h();
        long text33 = s0_2.b.h();
        long text34 = s0_2.b.h();
        long text35 = s0_2.b.h();
        long errorAlert1 = s0_2.b.h();
        long errorAlert2 = s0_2.b.h();
        long errorAlert3 = s0_2.b.h();
        long errorAlert4 = s0_2.b.h();
        long errorAlert5 = s0_2.b.h();
        long errorAlert6 = s0_2.b.h();
        long fileType1 = s0_2.b.h();
        long fileType2 = s0_2.b.h();
        long fileType3 = s0_2.b.h();
        long fileType4 = s0_2.b.h();
        long fileType5 = s0_2.b.h();
        long fileType6 = s0_2.b.h();
        long fileType7 = s0_2.b.h();
        long fileType8 = s0_2.b.h();
        long fileType9 = s0_2.b.h();
        long form1 = s0_2.b.h();
        long form2 = s0_2.b.h();
        long form3 = s0_2.b.h();
        long form4 = s0_2.b.h();
        long form5 = s0_2.b.h();
        long form6 = s0_2.b.h();
        long form7 = s0_2.b.h();
        long form8 = s0_2.b.h();
        long form9 = s0_2.b.h();
        long form10 = s0_2.b.h();
        long form11 = s0_2.b.h();
        long form12 = s0_2.b.h();
        long frame1 = s0_2.b.h();
        long frame2 = s0_2.b.h();
        long graph1 = s0_2.b.h();
        long graph2 = s0_2.b.h();
        long illustration1 = s0_2.b.h();
        long illustration2 = s0_2.b.h();
        long illustration3 = s0_2.b.h();
        long illustration4 = s0_2.b.h();
        long illustration5 = s0_2.b.h();
        long illustration6 = s0_2.b.h();
        long illustration7 = s0_2.b.h();
        long illustration8 = s0_2.b.h();
        long illustration9 = s0_2.b.h();
        long illustration10 = s0_2.b.h();
        long illustration11 = s0_2.b.h();
        long link1 = s0_2.b.h();
        long link2 = s0_2.b.h();
        long link3 = s0_2.b.h();
        long link4 = s0_2.b.h();
        long link5 = s0_2.b.h();
        long link6 = s0_2.b.h();
        long link7 = s0_2.b.h();
        long link8 = s0_2.b.h();
        long link9 = s0_2.b.h();
        long link10 = s0_2.b.h();
        long link11 = s0_2.b.h();
        long link12 = s0_2.b.h();
        long link13 = s0_2.b.h();
        long link14 = s0_2.b.h();
        long link15 = s0_2.b.h();
        long link16 = s0_2.b.h();
        // AppShellColors receives its locals out of numeric order: appShell8, then 11 to 14, then
        // 1 to 7, then 9 and 10. A local's number is therefore not its slot; appShell8 fills slot
        // 1, whereas LightColors passes appShell1 to appShell14 in order. From LogoColors on,
        // values are passed inline with counts 3, 3, 8, 5, 7, 3, 8, 8, 2, 6, 6 and 10. Each group
        // constructor takes a null after its colors. Inside a group every slot is a long, so a
        // swapped or shifted argument still compiles.
        return new Colors(new AppIconColors(appIcon1, appIcon2, appIcon3, appIcon4, null), new AppShellColors(appShell8, appShell11, appShell12, appShell13, appShell14, appShell1, appShell2, appShell3, appShell4, appShell5, appShell6, appShell7, appShell9, appShell10, null), new Blur(blur1, blur2, null), new TextColors(text1, text2, text3, text4, text5, text6, text7, text8, text9, text10, text11, text12, text13, text14, text15, text16, text17, text18, text19, text20, text21, text22, text23, text24, text25, text26, text27, text28, text29, text30, text31, text32, text33, text34, text35, null), new ErrorAlert(errorAlert1, errorAlert2, errorAlert3, errorAlert4, errorAlert5, errorAlert6, null), new FileTypeColors(fileType1, fileType2, fileType3, fileType4, fileType5, fileType6, fileType7, fileType8, fileType9, null), new FormColors(form1, form2, form3, form4, form5, form6, form7, form8, form9, form10, form11, form12, null), new FrameColors(frame1, frame2, null), new GraphColors(graph1, graph2, null), new Illustration(illustration1, illustration2, illustration3, illustration4, illustration5, illustration6, illustration7, illustration8, illustration9, illustration10, illustration11, null), new LinkColors(link1, link2, link3, link4, link5, link6, link7, link8, link9, link10, link11, link12, link13, link14, link15, link16, null), new LogoColors(s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), null), new MapStyle(s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), null), new NotificationColors(s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), null), new OverlayColors(s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), null), new ProgressColors(s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), null), new ScoreColors(s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), null), new SelectionColors(s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), null), new ShadowSizes(s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), null), new StatsColors(s0_2.b.h(), s0_2.b.h(), null), new StatusColors(s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), null), new SurfaceColors(s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), null), new FooterColors(s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), s0_2.b.h(), null));
    }
}
