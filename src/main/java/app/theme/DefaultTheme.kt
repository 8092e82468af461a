/*
 * Assembles the app's default colors. createColors takes each value from Palette, sometimes as an
 * alpha copy or a raw color, and packs them into twenty-three section objects that it hands to
 * Colors in one call. The colors property caches the first result, so every reader of
 * DefaultTheme.colors sees the same section objects. Many sections reuse a few palette functions
 * several times. Editing one Palette function therefore recolors every slot that calls it, while
 * recoloring a single slot means editing only that argument.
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

/** Default theme colors, built once on first access. */
object DefaultTheme {
    /**
     * Holds the one shared Colors set. createColors runs only on the first read, not when the
     * object loads. It only ever holds the result of createColors.
     */
    val colors: Colors by lazy { createColors() }

    /**
     * Builds new objects on every call, so callers wanting the shared set should use colors.
     * Every group below is built from positional arguments of the same type, so a swapped or
     * dropped argument still compiles but moves colors into the wrong slots.
     */
    fun createColors(): Colors {
        // Four palette colors used as returned, with no alpha copy, unlike the AppShell group that
        // follows.
        val appIcon = AppIcon(
                Palette.neutral(),
                Palette.brand(),
                Palette.white(),
                Palette.background(),
        )
        // The first entry is a raw int color, not a palette color. Across this file, copy calls
        // differ only in their alpha.
        val appShell = AppShell(
                Color(872413176),
                Palette.neutral().copy(alpha = 0.0F),
                Palette.neutral().copy(alpha = 0.0F),
                Palette.brand().copy(alpha = 0.0F),
                Palette.brand().copy(alpha = 0.0F),
                Palette.accent(),
                Palette.accent(),
                Palette.accent(),
                Palette.red(),
                Palette.red(),
                Palette.blue(),
                Palette.blue(),
                Palette.blue().copy(alpha = 0.6F),
                Palette.blue().copy(alpha = 0.0F),
        )
        // Both entries are translucent copies of different bases, neutral at 0.25F and brand at
        // 0.3F, rather than a base plus its variant as in Frame.
        val blur = Blur(
                Palette.neutral().copy(alpha = 0.25F),
                Palette.brand().copy(alpha = 0.3F),
        )
        // Thirty-five slots, all taken straight from Palette. Slate fills six of them and graphite
        // four, so changing what slate means here requires editing each of those positions
        // separately.
        val text = TextColors(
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
        )
        // Six slots, each a different palette color with no alpha change.
        val error = ErrorAlert(
                Palette.navy(),
                Palette.sand(),
                Palette.yellow(),
                Palette.zinc(),
                Palette.graphiteLight(),
                Palette.ultramarine(),
        )
        // Nine slots; orange fills both the fourth and fifth, so those two stay identical unless
        // one argument is edited.
        val fileType = FileType(
                Palette.accent(),
                Palette.white(),
                Palette.zest(),
                Palette.orange(),
                Palette.orange(),
                Palette.graphite(),
                Palette.dusk(),
                Palette.brand(),
                Palette.navy(),
        )
        // Twelve slots; violet appears second and ninth, and yellowGreen sixth and eleventh.
        val form = Form(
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
        )
        // The second slot is the first one's background color at 0.7F alpha; Stats below follows
        // the same pattern at 0.65F.
        val frame = Frame(
                Palette.background(),
                Palette.background().copy(alpha = 0.7F),
        )
        // Two slots, orange then rose, with no alpha change.
        val graph = Graph(
                Palette.orange(),
                Palette.rose(),
        )
        // This list mixes palette colors, a raw Long color, and copies of red
        // at 0.5F and neutral at 0.4F.
        val illustration = Illustration(
                Palette.red(),
                Palette.violet(),
                Palette.orange(),
                Palette.hazel(),
                Palette.jade(),
                Palette.red().copy(alpha = 0.5F),
                Color(4294954393L),
                Palette.neutral().copy(alpha = 0.4F),
                Palette.neutral(),
                Palette.brand(),
                Palette.graphiteLight(),
        )
        // Sixteen slots. The first three repeat the neutral, onNeutral and black that open
        // TextColors, and graphite and amber each fill two adjacent slots.
        val link = Link(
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
        )
        // Three palette colors in the order neutral, blue, slate.
        val logo = Logo(
                Palette.neutral(),
                Palette.blue(),
                Palette.slate(),
        )
        // Kept in a local named mapStyle and passed to Colors under that name; the three slots are
        // beige, zest and rose.
        val mapStyle = Map(
                Palette.beige(),
                Palette.zest(),
                Palette.rose(),
        )
        // Eight slots, each a different palette color, none with changed alpha.
        val notification = Notification(
                Palette.neutral(),
                Palette.orange(),
                Palette.amber(),
                Palette.white(),
                Palette.accent(),
                Palette.fern(),
                Palette.dusk(),
                Palette.sand(),
        )
        // Two of these copies start from raw Long colors rather than palette entries, at 0.4F and
        // 0.8F. The other two derive from background at 0.6F and 0.7F.
        val overlay = Overlay(
                Palette.accent(),
                Color(4279636755L).copy(alpha = 0.4F),
                Palette.background().copy(alpha = 0.6F),
                Color(4279834130L).copy(alpha = 0.8F),
                Palette.background().copy(alpha = 0.7F),
        )
        // Seven distinct palette colors with no alpha copies.
        val progress = Progress(
                Palette.white(),
                Palette.blue(),
                Palette.neutral(),
                Palette.brand(),
                Palette.violet(),
                Palette.fuchsia(),
                Palette.dusk(),
        )
        // Three slots: orange, dusk and quartz.
        val score = Score(
                Palette.orange(),
                Palette.dusk(),
                Palette.quartz(),
        )
        // Eight distinct palette colors; brass is used nowhere else in this file.
        val selection = Selection(
                Palette.neutral(),
                Palette.brand(),
                Palette.brass(),
                Palette.orange(),
                Palette.graphite(),
                Palette.dusk(),
                Palette.hazel(),
                Palette.accent(),
        )
        // All eight entries are copies. Seven derive from gray with an alpha between 0.08F
        // and 0.9F, and one derives from gold at 0.55F.
        val shadows = Shadow(
                Palette.gray().copy(alpha = 0.08F),
                Palette.gray().copy(alpha = 0.2F),
                Palette.gray().copy(alpha = 0.1F),
                Palette.gray().copy(alpha = 0.2F),
                Palette.gray().copy(alpha = 0.12F),
                Palette.gold().copy(alpha = 0.55F),
                Palette.gray().copy(alpha = 0.2F),
                Palette.gray().copy(alpha = 0.9F),
        )
        // Same shape as Frame: background followed by a copy of it, here at 0.65F rather than
        // 0.7F.
        val stats = Stats(
                Palette.background(),
                Palette.background().copy(alpha = 0.65F),
        )
        // Six distinct palette colors, none with changed alpha.
        val status = Status(
                Palette.orange(),
                Palette.sand(),
                Palette.zest(),
                Palette.navy(),
                Palette.dusk(),
                Palette.fern(),
        )
        // Six distinct palette colors, opening with background and accent.
        val surface = Surface(
                Palette.background(),
                Palette.accent(),
                Palette.white(),
                Palette.blue(),
                Palette.red(),
                Palette.emerald(),
        )
        // Ten slots; violet fills the first two, which stay equal unless one argument is edited.
        val footer = FooterColors(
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
        )
        // Passes each of the twenty-three sections built above exactly once, by position. A new
        // section needs both its constructor call above and a matching place in this list.
        return Colors(appIcon, appShell, blur, text, error, fileType, form, frame, graph, illustration, link,
                logo, mapStyle, notification, overlay, progress, score, selection, shadows, stats, status, surface,
                footer)
    }
}
