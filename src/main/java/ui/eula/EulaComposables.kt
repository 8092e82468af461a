/*
 * Shows an end-user licence agreement in a full-width dialog whose tabs switch between an
 * easy-to-read and a full text variant. EulaDialog wraps EulaInternal and passes its dismiss
 * callback as the close-button action, so the close icon and an outside dismiss end the same way.
 * EulaInternal keeps the selected variant in remembered state seeded from its eulaType argument.
 * Tab clicks replace that state, and both the tab row and the body text recompose from it. The
 * body is one annotated string made of the variant text, a link and a hint. It is shown as
 * scrollable clickable text, and each tap's character offset is handed to AnnotatedStringUtils
 * together with a mail-launching callback.
 */
package ui.eula

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.typography.AppTheme
import app.intent.AnnotatedStringUtils
import app.intent.IntentLauncher
import resources.EulaStrings

/**
 * Opens on the given variant, and onDismiss runs both for a platform dismiss request and for the
 * close icon.
 */
@Composable
fun EulaDialog(eulaType: EulaType, onDismiss: () -> Unit) {
    // With usePlatformDefaultWidth off, the surface's fillMaxWidth can span the window instead of
    // the platform's narrower default dialog width.
    Dialog(
        onDismissRequest = { onDismiss() },
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        ),
        content = { EulaInternal(eulaType, { onDismiss() }) }
    )
}

@Composable
fun EulaInternal(eulaType: EulaType, onConfirm: () -> Unit) {
    // Only the top corners are rounded, so the sheet-like surface keeps square bottom corners.
    Surface(
        modifier = Modifier
            .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
            .fillMaxWidth(),
        color = AppTheme.colors.surface,
        contentColor = AppTheme.colors.onSurface
    ) {
        val context = LocalContext.current
        // Because remember has no key, a later change to eulaType is ignored while this composable
        // stays in composition; only tab clicks change the selection.
        var state by remember { mutableStateOf(eulaType) }

        // List position is the tab index: 0 is the easy-to-read tab and 1 is the full tab. Each
        // EulaType's tabIndex must follow this order, or clicks and the highlighted tab will not
        // match the text shown.
        val tabLabels = listOf(
            stringResource(EulaStrings.TAB_EASY),
            stringResource(EulaStrings.TAB_FULL)
        )

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Calls onConfirm, which EulaDialog wires to its onDismiss.
            IconButton(
                onClick = { onConfirm() },
                modifier = Modifier.align(Alignment.Start),
                content = {
                    AppVector(
                        Assets.Vector.close.resourceId,
                        tint = AppTheme.colors.background
                    )
                }
            )

            // state.tabIndex must be 0 or 1, because the indicator indexes tabPositions, which
            // holds one entry per label.
            TabRow(
                selectedTabIndex = state.tabIndex,
                containerColor = AppTheme.colors.background,
                contentColor = AppTheme.colors.onSurface,
                indicator = { tabPositions ->
                    Box(
                        Modifier
                            .tabIndicatorOffset(tabPositions[state.tabIndex])
                            .height(3.dp)
                            .padding(horizontal = 24.dp)
                            .background(AppTheme.colors.primary)
                    )
                },
                tabs = {
                    tabLabels.forEachIndexed { index, label ->
                        Tab(
                            selected = state.tabIndex == index,
                            onClick = {
                                // Switch to the EULA variant shown on the clicked tab, if any.
                                EulaType.values().firstOrNull { it.tabIndex == index }?.let { state = it }
                            },
                            modifier = Modifier.height(48.dp),
                            text = {
                                Text(
                                    text = label,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = AppTheme.typography.button
                                )
                            },
                            icon = null,
                            selectedContentColor = AppTheme.colors.onBackground,
                            unselectedContentColor = AppTheme.colors.onSurface
                        )
                    }
                }
            )

            // Rebuilt on each recomposition, so switching tabs swaps only the first span's text.
            // The variant text and the hint use onBackground, and the link between them uses the
            // secondary colour.
            val text = buildAnnotatedString {
                withStyle(SpanStyle(color = AppTheme.colors.onBackground)) {
                    when (state) {
                        EulaType.EASY_TO_READ -> append(stringResource(EulaStrings.EASY_TO_READ_TEXT))
                        EulaType.FULL -> append(stringResource(EulaStrings.FULL_TEXT))
                    }
                }
                withStyle(SpanStyle(color = AppTheme.colors.secondary)) {
                    // The same string resource is passed as both arguments.
                    AnnotatedStringUtils.appendLink(
                        this,
                        stringResource(EulaStrings.LINK),
                        stringResource(EulaStrings.LINK)
                    )
                }
                withStyle(SpanStyle(color = AppTheme.colors.onBackground)) {
                    append(stringResource(EulaStrings.HINT))
                }
            }

            // The padding sits outside the scroll modifier, so the 16dp margin stays fixed while
            // the text scrolls inside it.
            ClickableText(
                text = text,
                modifier = Modifier
                    .padding(16.dp)
                    .verticalScroll(rememberScrollState()),
                onClick = { offset ->
                    AnnotatedStringUtils.withFirstSpan(
                        text,
                        offset,
                        onInvoke = {
                            IntentLauncher.sendMail(
                                context,
                                "",
                                ""
                            )
                        }
                    )
                }
            )
        }
    }
}
