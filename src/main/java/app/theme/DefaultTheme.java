package app.theme;

import graphics.ColorFactory;
import graphics.ColorValue;
import util.LazyFactory;
import util.LazyValue;

/** Default theme colors, built once on first access. */
public abstract class DefaultTheme {
    /**
     * Holds the one shared Colors set. createColors runs only on the first getValue call, not when
     * the class loads.
     */
    public static final LazyValue colors$delegate = LazyFactory.lazy(() -> createColors());

    /**
     * The cast is needed because the lazy holder returns Object. It only ever holds the result of
     * createColors.
     */
    public static final Colors getColors() {
        return (Colors) colors$delegate.getValue();
    }

    /**
     * Builds new objects on every call, so callers wanting the shared set should use getColors.
     * Every group below is built from positional arguments of the same type, so a swapped or
     * dropped argument still compiles but moves colors into the wrong slots.
     */
    public static final Colors createColors() {
        // Every constructor in this method takes a trailing null after its colors.
        AppIconColors appIcon = new AppIconColors(
                Palette.neutral(),
                Palette.brand(),
                Palette.white(),
                Palette.background(),
                null);
        // The first entry is a raw int from ColorFactory, not a palette color. Across this file,
        // copy calls differ only in their first float; the remaining arguments are always 0.0F, 14
        // and null.
        AppShellColors appShell = new AppShellColors(
                ColorFactory.ofArgb(872413176),
                ColorValue.copy(Palette.neutral(), 0.0F, 0.0F, 0.0F, 0.0F, 14, null),
                ColorValue.copy(Palette.neutral(), 0.0F, 0.0F, 0.0F, 0.0F, 14, null),
                ColorValue.copy(Palette.brand(), 0.0F, 0.0F, 0.0F, 0.0F, 14, null),
                ColorValue.copy(Palette.brand(), 0.0F, 0.0F, 0.0F, 0.0F, 14, null),
                Palette.accent(),
                Palette.accent(),
                Palette.accent(),
                Palette.red(),
                Palette.red(),
                Palette.blue(),
                Palette.blue(),
                ColorValue.copy(Palette.blue(), 0.6F, 0.0F, 0.0F, 0.0F, 14, null),
                ColorValue.copy(Palette.blue(), 0.0F, 0.0F, 0.0F, 0.0F, 14, null),
                null);
        // Both entries are copies, one of neutral at 0.25F and one of brand at 0.3F.
        Blur blur = new Blur(
                ColorValue.copy(Palette.neutral(), 0.25F, 0.0F, 0.0F, 0.0F, 14, null),
                ColorValue.copy(Palette.brand(), 0.3F, 0.0F, 0.0F, 0.0F, 14, null),
                null);
        // This is the longest list, and several palette colors fill more than one slot, slate five
        // times and graphite four. Each repeat feeds its own slot, so removing one shifts every
        // later argument.
        TextColors text = new TextColors(
                Palette.neutral(),
                Palette.onNeutral(),
                Palette.black(),
                Palette.gray(),
                Palette.graphite(),
                Palette.slate(),
                Palette.violet(),
                Palette.amber(),
                Palette.emerald(),
                Palette.fuchsia(),
                Palette.blue(),
                Palette.emerald(),
                Palette.graphite(),
                Palette.blue(),
                Palette.violet(),
                Palette.amber(),
                Palette.brand(),
                Palette.emeraldLight(),
                Palette.cobalt(),
                Palette.gray(),
                Palette.graphite(),
                Palette.slate(),
                Palette.red(),
                Palette.slate(),
                Palette.gray(),
                Palette.blue(),
                Palette.slate(),
                Palette.khaki(),
                Palette.neutral(),
                Palette.graphiteLight(),
                Palette.graphite(),
                Palette.slate(),
                Palette.neutral(),
                Palette.slate(),
                Palette.dusk(),
                null);
        // Every slot here is a direct palette color with no derived copies.
        ErrorAlert error = new ErrorAlert(
                Palette.navy(),
                Palette.sand(),
                Palette.yellow(),
                Palette.zinc(),
                Palette.graphiteLight(),
                Palette.ultramarine(),
                null);
        FileTypeColors fileType = new FileTypeColors(
                Palette.accent(),
                Palette.white(),
                Palette.zest(),
                Palette.orange(),
                Palette.orange(),
                Palette.graphite(),
                Palette.dusk(),
                Palette.brand(),
                Palette.navy(),
                null);
        FormColors form = new FormColors(
                Palette.graphite(),
                Palette.violet(),
                Palette.dusk(),
                Palette.wine(),
                Palette.sand(),
                Palette.yellowGreen(),
                Palette.background(),
                Palette.beige(),
                Palette.violet(),
                Palette.azure(),
                Palette.yellowGreen(),
                Palette.emerald(),
                null);
        // The second slot is background copied with 0.7F; overlay reuses the same derivation for
        // its last entry.
        FrameColors frame = new FrameColors(
                Palette.background(),
                ColorValue.copy(Palette.background(), 0.7F, 0.0F, 0.0F, 0.0F, 14, null),
                null);
        GraphColors graph = new GraphColors(
                Palette.orange(),
                Palette.rose(),
                null);
        // This list mixes palette colors, a raw long from ColorFactory.ofLong, and copies of red
        // at 0.5F and neutral at 0.4F.
        Illustration illustration = new Illustration(
                Palette.red(),
                Palette.violet(),
                Palette.orange(),
                Palette.hazel(),
                Palette.jade(),
                ColorValue.copy(Palette.red(), 0.5F, 0.0F, 0.0F, 0.0F, 14, null),
                ColorFactory.ofLong(4294954393L),
                ColorValue.copy(Palette.neutral(), 0.4F, 0.0F, 0.0F, 0.0F, 14, null),
                Palette.neutral(),
                Palette.brand(),
                Palette.graphiteLight(),
                null);
        LinkColors link = new LinkColors(
                Palette.neutral(),
                Palette.onNeutral(),
                Palette.black(),
                Palette.brand(),
                Palette.emeraldLight(),
                Palette.cobalt(),
                Palette.orange(),
                Palette.umber(),
                Palette.graphite(),
                Palette.graphite(),
                Palette.yellowGreen(),
                Palette.amber(),
                Palette.amber(),
                Palette.hazel(),
                Palette.kelp(),
                Palette.jade(),
                null);
        LogoColors logo = new LogoColors(
                Palette.neutral(),
                Palette.blue(),
                Palette.slate(),
                null);
        MapStyle mapStyle = new MapStyle(
                Palette.beige(),
                Palette.zest(),
                Palette.rose(),
                null);
        NotificationColors notification = new NotificationColors(
                Palette.neutral(),
                Palette.orange(),
                Palette.amber(),
                Palette.white(),
                Palette.accent(),
                Palette.fern(),
                Palette.dusk(),
                Palette.sand(),
                null);
        // Two of these copies start from raw long colors rather than palette entries, at 0.4F and
        // 0.8F. The other two derive from background at 0.6F and 0.7F.
        OverlayColors overlay = new OverlayColors(
                Palette.accent(),
                ColorValue.copy(ColorFactory.ofLong(4279636755L), 0.4F, 0.0F, 0.0F, 0.0F, 14, null),
                ColorValue.copy(Palette.background(), 0.6F, 0.0F, 0.0F, 0.0F, 14, null),
                ColorValue.copy(ColorFactory.ofLong(4279834130L), 0.8F, 0.0F, 0.0F, 0.0F, 14, null),
                ColorValue.copy(Palette.background(), 0.7F, 0.0F, 0.0F, 0.0F, 14, null),
                null);
        ProgressColors progress = new ProgressColors(
                Palette.white(),
                Palette.blue(),
                Palette.neutral(),
                Palette.brand(),
                Palette.violet(),
                Palette.fuchsia(),
                Palette.dusk(),
                null);
        ScoreColors score = new ScoreColors(
                Palette.orange(),
                Palette.dusk(),
                Palette.quartz(),
                null);
        SelectionColors selection = new SelectionColors(
                Palette.neutral(),
                Palette.brand(),
                Palette.brass(),
                Palette.orange(),
                Palette.graphite(),
                Palette.dusk(),
                Palette.hazel(),
                Palette.accent(),
                null);
        // All eight entries are copies. Seven derive from gray with the first float between 0.08F
        // and 0.9F, and one derives from gold at 0.55F.
        ShadowSizes shadows = new ShadowSizes(
                ColorValue.copy(Palette.gray(), 0.08F, 0.0F, 0.0F, 0.0F, 14, null),
                ColorValue.copy(Palette.gray(), 0.2F, 0.0F, 0.0F, 0.0F, 14, null),
                ColorValue.copy(Palette.gray(), 0.1F, 0.0F, 0.0F, 0.0F, 14, null),
                ColorValue.copy(Palette.gray(), 0.2F, 0.0F, 0.0F, 0.0F, 14, null),
                ColorValue.copy(Palette.gray(), 0.12F, 0.0F, 0.0F, 0.0F, 14, null),
                ColorValue.copy(Palette.gold(), 0.55F, 0.0F, 0.0F, 0.0F, 14, null),
                ColorValue.copy(Palette.gray(), 0.2F, 0.0F, 0.0F, 0.0F, 14, null),
                ColorValue.copy(Palette.gray(), 0.9F, 0.0F, 0.0F, 0.0F, 14, null),
                null);
        // The second slot is background copied with 0.65F.
        StatsColors stats = new StatsColors(
                Palette.background(),
                ColorValue.copy(Palette.background(), 0.65F, 0.0F, 0.0F, 0.0F, 14, null),
                null);
        StatusColors status = new StatusColors(
                Palette.orange(),
                Palette.sand(),
                Palette.zest(),
                Palette.navy(),
                Palette.dusk(),
                Palette.fern(),
                null);
        SurfaceColors surface = new SurfaceColors(
                Palette.background(),
                Palette.accent(),
                Palette.white(),
                Palette.blue(),
                Palette.red(),
                Palette.emerald(),
                null);
        FooterColors footer = new FooterColors(
                Palette.violet(),
                Palette.violet(),
                Palette.graphiteLight(),
                Palette.amber(),
                Palette.yellowGreen(),
                Palette.zest(),
                Palette.azure(),
                Palette.beige(),
                Palette.neutral(),
                Palette.brand(),
                null);
        // The argument order must follow the Colors constructor, which takes the groups in the
        // sequence they are built above.
        return new Colors(appIcon, appShell, blur, text, error, fileType, form, frame, graph, illustration, link,
                logo, mapStyle, notification, overlay, progress, score, selection, shadows, stats, status, surface,
                footer);
    }
}
