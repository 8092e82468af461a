/*
 * Collects the theme's color groups into one immutable value and flattens them for screens in two
 * layers. The first layer copies group members into numbered properties, group by group, such as
 * formColor4 for form.errorFill. The second layer gives role names that point at those numbered
 * properties, so many roles share one source: background, onPrimary and enabledContent all resolve
 * to surfaceColors.surface0. Both layers are filled once, while an instance is constructed, and
 * the extensions in ColorsExtended.kt read numbered properties such as surfaceColor2 and
 * linkColor7 to build faded or theme-dependent variants.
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
 * Only the 23 constructor groups take part in the generated equals, hashCode, toString and copy,
 * because every numbered and role property is declared in the body. Two instances with equal
 * groups are therefore equal, and copy(form = ...) builds a new instance whose derived properties
 * are all computed from the new group.
 */
data class Colors(
    val appIcon: AppIcon,
    val appShell: AppShell,
    val blur: Blur,
    val buttonsControls: TextColors,
    val errorAlert: ErrorAlert,
    val fileType: FileType,
    val form: Form,
    val frame: Frame,
    val graph: Graph,
    val illustration: Illustration,
    val linkColors: Link,
    val logo: Logo,
    val map: Map,
    val notification: Notification,
    val overlay: Overlay,
    val progressColors: Progress,
    val score: Score,
    val selection: Selection,
    val shadowSizes: Shadow,
    val stats: Stats,
    val status: Status,
    val surfaceColors: Surface,
    val footerColors: FooterColors,
) {
    /**
     * Most groups number their members in alphabetical order of member name, so appIconColor1 to 4
     * read background1, background2, icon and tray.
     */
    val appIconColor1 = appIcon.background1
    val appIconColor2 = appIcon.background2
    val appIconColor3 = appIcon.icon
    val appIconColor4 = appIcon.tray
    /**
     * From 7 to 12 each gradient is followed by its Alternate, so gradient1 is 7 and
     * gradient1Alternate is 8; secondaryFixed, secondaryFixedDim, gradientStart and gradientEnd
     * below rely on this pairing.
     */
    val appShellColor1 = appShell.avatarStroke
    val appShellColor2 = appShell.blur1
    val appShellColor3 = appShell.blur1Alternate
    val appShellColor4 = appShell.blur2
    val appShellColor5 = appShell.blur2Alternate
    val appShellColor6 = appShell.desktopSideBar
    val appShellColor7 = appShell.gradient1
    val appShellColor8 = appShell.gradient1Alternate
    val appShellColor9 = appShell.gradient2
    val appShellColor10 = appShell.gradient2Alternate
    val appShellColor11 = appShell.gradient3
    val appShellColor12 = appShell.gradient3Alternate
    val appShellColor13 = appShell.overlayGradient1
    val appShellColor14 = appShell.overlayGradient2
    val blurColor1 = blur.color1
    val blurColor2 = blur.color2
    /**
     * Here the number matches the member one to one, buttonsControlsColorN being
     * buttonsControls.colorN; roles below use 1, 4, 8 and 17.
     */
    val buttonsControlsColor1 = buttonsControls.color1
    val buttonsControlsColor2 = buttonsControls.color2
    val buttonsControlsColor3 = buttonsControls.color3
    val buttonsControlsColor4 = buttonsControls.color4
    val buttonsControlsColor5 = buttonsControls.color5
    val buttonsControlsColor6 = buttonsControls.color6
    val buttonsControlsColor7 = buttonsControls.color7
    val buttonsControlsColor8 = buttonsControls.color8
    val buttonsControlsColor9 = buttonsControls.color9
    val buttonsControlsColor10 = buttonsControls.color10
    val buttonsControlsColor11 = buttonsControls.color11
    val buttonsControlsColor12 = buttonsControls.color12
    val buttonsControlsColor13 = buttonsControls.color13
    val buttonsControlsColor14 = buttonsControls.color14
    val buttonsControlsColor15 = buttonsControls.color15
    val buttonsControlsColor16 = buttonsControls.color16
    val buttonsControlsColor17 = buttonsControls.color17
    val buttonsControlsColor18 = buttonsControls.color18
    val buttonsControlsColor19 = buttonsControls.color19
    val buttonsControlsColor20 = buttonsControls.color20
    val buttonsControlsColor21 = buttonsControls.color21
    val buttonsControlsColor22 = buttonsControls.color22
    val buttonsControlsColor23 = buttonsControls.color23
    val buttonsControlsColor24 = buttonsControls.color24
    val buttonsControlsColor25 = buttonsControls.color25
    val buttonsControlsColor26 = buttonsControls.color26
    val buttonsControlsColor27 = buttonsControls.color27
    val buttonsControlsColor28 = buttonsControls.color28
    val buttonsControlsColor29 = buttonsControls.color29
    val buttonsControlsColor30 = buttonsControls.color30
    val buttonsControlsColor31 = buttonsControls.color31
    val buttonsControlsColor32 = buttonsControls.color32
    val buttonsControlsColor33 = buttonsControls.color33
    val buttonsControlsColor34 = buttonsControls.color34
    /**
     * alert2Fill sorts before alertFill, so errorAlertColor1 is alert2Fill and errorAlertColor2,
     * alertFill, is the one the error role uses.
     */
    val errorAlertColor1 = errorAlert.alert2Fill
    val errorAlertColor2 = errorAlert.alertFill
    val errorAlertColor3 = errorAlert.alertFillHover
    val errorAlertColor4 = errorAlert.alertText
    val errorAlertColor5 = errorAlert.errorFill
    val fileTypeColor1 = fileType.attachmentFill
    val fileTypeColor2 = fileType.attachmentFill2
    val fileTypeColor3 = fileType.attachmentStroke
    val fileTypeColor4 = fileType.document
    val fileTypeColor5 = fileType.folderFill
    val fileTypeColor6 = fileType.folderStroke
    val fileTypeColor7 = fileType.image
    val fileTypeColor8 = fileType.other
    val fileTypeColor9 = fileType.video
    /**
     * Roles below take 4 (errorFill) for errorContainer, 8 (pillFill) for navigationIndicator, 11
     * (placeholderText) for placeholderContent and 12 (radioStroke) for controlUnselected.
     */
    val formColor1 = form.activeStroke
    val formColor2 = form.activeText
    val formColor3 = form.copiedFill
    val formColor4 = form.errorFill
    val formColor5 = form.errorStroke
    val formColor6 = form.filledStroke
    val formColor7 = form.inputFill
    val formColor8 = form.pillFill
    val formColor9 = form.pillText
    val formColor10 = form.placeholderStroke
    val formColor11 = form.placeholderText
    val formColor12 = form.radioStroke
    val frameColor1 = frame.fill
    val frameColor2 = frame.stroke
    val graphColor1 = graph.barFill
    val graphColor2 = graph.barFillHover
    val illustrationColor1 = illustration.color1
    val illustrationColor2 = illustration.color2
    val illustrationColor3 = illustration.color3
    val illustrationColor4 = illustration.color4
    val illustrationColor5 = illustration.color5
    val illustrationColor6 = illustration.color6
    val illustrationColor7 = illustration.color7
    val illustrationColor8 = illustration.color8
    val illustrationColor9 = illustration.color9
    val illustrationColor10 = illustration.color10
    /**
     * Each link level is followed by its hover color, so odd numbers are plain and even ones
     * hover: linkColor7 is link4, linkColor8 is link4Hover, and linkColor9 has no pair.
     */
    val linkColor1 = linkColors.link1
    val linkColor2 = linkColors.link1Hover
    val linkColor3 = linkColors.link2
    val linkColor4 = linkColors.link2Hover
    val linkColor5 = linkColors.link3
    val linkColor6 = linkColors.link3Hover
    val linkColor7 = linkColors.link4
    val linkColor8 = linkColors.link4Hover
    val linkColor9 = linkColors.linkSustainability
    val logoColor1 = logo.accent
    val logoColor2 = logo.alternative
    val logoColor3 = logo.complementary
    val mapColor1 = map.continent
    val mapColor2 = map.stroke
    val mapColor3 = map.water
    val notificationColor1 = notification.cta1
    val notificationColor2 = notification.fill
    val notificationColor3 = notification.fill2
    val notificationColor4 = notification.info
    val notificationColor5 = notification.neutral
    val notificationColor6 = notification.success
    val notificationColor7 = notification.warning
    val overlayColor1 = overlay.androidDialog
    val overlayColor2 = overlay.androidScrim
    val overlayColor3 = overlay.drop
    val overlayColor4 = overlay.modal
    val overlayColor5 = overlay.password
    /**
     * Declaration order differs from the numbers, which follow member names alphabetically: path1
     * and path2 are 1 and 2, so progressColor3 is progress1, used by the progress roles, and
     * progressColor6 is stroke, used by the track roles.
     */
    val progressColor3 = progressColors.progress1
    val progressColor4 = progressColors.progress2
    val progressColor5 = progressColors.progress3
    val progressColor1 = progressColors.path1
    val progressColor2 = progressColors.path2
    val progressColor6 = progressColors.stroke
    val progressColor7 = progressColors.success
    val scoreColor1 = score.contribution
    val scoreColor2 = score.green
    val scoreColor3 = score.performance
    /**
     * selectionColor5 is selected4, which selected4Alpha38 fades to 38% alpha.
     */
    val selectionColor1 = selection.selected1
    val selectionColor2 = selection.selected2
    val selectionColor3 = selection.selected3
    val selectionColor4 = selection.selected3Hover
    val selectionColor5 = selection.selected4
    val selectionColor6 = selection.selected4Hover
    val selectionColor7 = selection.selectedText
    /**
     * Numbers follow the size letters alphabetically, not by size: 1 is l, 2 is m, 3 is s, 4 is
     * xl, 5 is xs, and so on to 8 for xxxs; the shadow role takes 1, size l.
     */
    val shadowColor1 = shadowSizes.l
    val shadowColor2 = shadowSizes.m
    val shadowColor3 = shadowSizes.s
    val shadowColor4 = shadowSizes.xl
    val shadowColor5 = shadowSizes.xs
    val shadowColor6 = shadowSizes.xxl
    val shadowColor7 = shadowSizes.xxs
    val shadowColor8 = shadowSizes.xxxs
    val statsColor1 = stats.strong
    val statsColor2 = stats.transparent
    val statusColor1 = status.connected
    val statusColor2 = status.offline1
    val statusColor3 = status.offline2
    val statusColor4 = status.offline3
    val statusColor5 = status.online
    val statusColor6 = status.onlineDisabled
    /**
     * Numbers run one ahead of the member names: surfaceColor1 is surface0, surfaceColor2 is
     * surface1 and surfaceColor3 is surface1Edge, so surface2 lands on surfaceColor4 and surface4
     * on surfaceColor6.
     */
    val surfaceColor1 = surfaceColors.surface0
    val surfaceColor2 = surfaceColors.surface1
    val surfaceColor3 = surfaceColors.surface1Edge
    val surfaceColor4 = surfaceColors.surface2
    val surfaceColor5 = surfaceColors.surface3
    val surfaceColor6 = surfaceColors.surface4
    /**
     * Text colors come from footerColors, not from a group named text, and back most text and icon
     * roles below.
     */
    val textColor1 = footerColors.color1
    val textColor2 = footerColors.color2
    val textColor3 = footerColors.color3
    val textColor4 = footerColors.color4
    val textColor5 = footerColors.color5
    val textColor6 = footerColors.color6
    val textColor7 = footerColors.color7
    val textColor8 = footerColors.color8
    val textColor9 = footerColors.color9
    /**
     * Role names read by the screens, each one of the numbered colors above. link, progress,
     * shadow, surface and text are such single colors, which is why their groups go by
     * linkColors, progressColors, shadowSizes, surfaceColors and footerColors.
     */
    val background = surfaceColor1
    /**
     * Role properties read the numbered ones, which Kotlin initializes top to bottom, so they must
     * stay below their sources.
     */
    val backgroundPrimary = surfaceColor1
    val primaryBackgroundColor = surfaceColor1
    val onboardingBackground = surfaceColor1
    val onPrimary = surfaceColor1
    val onPrimaryColor = surfaceColor1
    val enabledContent = surfaceColor1
    /**
     * surface1 here is surfaceColor2, which is surfaceColors.surface1 despite the number 2.
     */
    val surface = surfaceColor2
    val surface1 = surfaceColor2
    val backgroundSecondary = surfaceColor2
    val secondaryBackgroundColor = surfaceColor2
    val cardBackground = surfaceColor2
    val border = surfaceColor3
    val divider = surfaceColor3
    val dividerColor = surfaceColor3
    val outline = surfaceColor3
    /**
     * surfaceColor4 is surface2, the same color surface2Modified returns in dark theme.
     */
    val container = surfaceColor4
    val surfaceVariant = surfaceColor4
    val sheetBackground = surfaceColor4
    val dialogContainer = surfaceColor4
    val thumbnailBackground = surfaceColor4
    val containerFocused = surfaceColor5
    val disabledContainer = surfaceColor6
    /**
     * Nineteen roles, for text and for icons, read textColor1, so text and icon tint cannot differ
     * unless a role is moved onto another source.
     */
    val text = textColor1
    val textPrimary = textColor1
    val textDefault = textColor1
    val textColor = textColor1
    val primaryText = textColor1
    val primaryTextColor = textColor1
    val bodyText = textColor1
    val titleText = textColor1
    val onBackground = textColor1
    val onSurface = textColor1
    val onSecondary = textColor1
    val icon = textColor1
    val iconDefault = textColor1
    val iconPrimary = textColor1
    val iconTint = textColor1
    val actionIcon = textColor1
    val navigationIcon = textColor1
    val navigationIconButton = textColor1
    val topBarIconColor = textColor1
    val textSecondary = textColor2
    val secondaryText = textColor2
    val secondaryTextColor = textColor2
    val subtitle = textColor2
    val subtitleColor = textColor2
    val onSurfaceVariant = textColor2
    val iconSecondary = textColor2
    val contentUnselected = textColor2
    val textDisabled = textColor6
    val disabledContent = textColor6
    val disabledColor = textColor6
    val dragHandle = textColor6
    val textAccent = textColor9
    val titleAccent = textColor9
    val textEmphasis = textColor9
    val highlighted = textColor9
    val textSelected = textColor9
    val iconSelected = textColor9
    /**
     * textTertiary is the text role taken from buttonsControls.color8 rather than from
     * footerColors.
     */
    val textTertiary = buttonsControlsColor8
    val highlight = buttonsControlsColor4
    /**
     * enabledContainer is buttonsControls.color1, while enabledContent above is surface0.
     */
    val primary = buttonsControlsColor1
    val primaryColor = buttonsControlsColor1
    val enabledContainer = buttonsControlsColor1
    val fabColor = buttonsControlsColor1
    val secondary = buttonsControlsColor17
    val primaryContainer = selectionColor1
    val accent = logoColor1
    val link = linkColor1
    /**
     * error comes from errorAlert.alertFill, but errorContainer from form.errorFill, a different
     * group.
     */
    val error = errorAlertColor2
    val errorContainer = formColor4
    val navigationIndicator = formColor8
    val placeholderContent = formColor11
    val controlUnselected = formColor12
    val mediaIcon = fileTypeColor9
    val progress = progressColor3
    val progressIndicator = progressColor3
    val progressForeground = progressColor3
    val progressTrack = progressColor6
    val progressBackground = progressColor6
    val secondaryFixed = appShellColor7
    val secondaryFixedDim = appShellColor8
    val gradientStart = appShellColor9
    val gradientEnd = appShellColor10
    /**
     * glow and shadow take the first numbered member of their groups, blur.color1 and
     * shadowSizes.l.
     */
    val glow = blurColor1
    val shadow = shadowColor1

    /**
     * The plain background color, where the backdrop gradient starts.
     */
    fun toColor(): Color = background
}
