/*
 * Shows the referral step as a modal bottom sheet and picks a compact-height or default layout for
 * its content from the window's height size class. Both layouts get one completion callback. It
 * hides the sheet in a coroutine and only then calls consumeUiEvent and onCompleted. A dismiss
 * request from the sheet itself skips both the hide call and consumeUiEvent and just calls
 * onCompleted. getReferralTitle builds the two-colour title text that the layouts show.
 */
package onboarding.composables

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import com.cyrelor.android.hivedisk.R
import app.typography.AppTheme
import app.typography.getSimpleAnnotatedString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import android.text.SpannableString
import androidx.window.core.layout.WindowHeightSizeClass

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Referral(
    consumeUiEvent: () -> Unit,
    presentationMode: WindowHeightSizeClass,
    onCompleted: () -> Unit
) {
    val scope = rememberCoroutineScope()
    // The sheet opens fully expanded instead of stopping at a half-height state first.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Runs when the user swipes the sheet away or taps outside it; unlike the button path, it
    // never calls consumeUiEvent.
    val onDismiss = { onCompleted() }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
    ) {
        // Keyed on all four inputs, so both layouts get the same lambda across recompositions
        // until one of them changes.
        val onComplete = remember(scope, sheetState, consumeUiEvent, onCompleted) {
            {
                completeSheet(
                    scope = scope,
                    sheetState = sheetState,
                    consumeUiEvent = consumeUiEvent,
                    onCompleted = onCompleted,
                )
            }
        }

        // COMPACT height gets its own layout; MEDIUM and EXPANDED both fall through to the default
        // one.
        if (presentationMode == WindowHeightSizeClass.COMPACT) {
            ReferralCompactHeight(
                onCompleted = onComplete,
            )
        } else {
            ReferralDefaulted(
                onCompleted = onComplete
            )
        }
    }
}

/**
 * Passes all four arguments unchanged to onCompletedInternal.
 */
@OptIn(ExperimentalMaterial3Api::class)
private fun completeSheet(
    scope: CoroutineScope,
    sheetState: SheetState,
    consumeUiEvent: () -> Unit,
    onCompleted: () -> Unit,
) {
    onCompletedInternal(
        scope = scope,
        sheetState = sheetState,
        consumeUiEvent = consumeUiEvent,
        onCompleted = onCompleted,
    )
}

@OptIn(ExperimentalMaterial3Api::class)
private fun onCompletedInternal(
    scope: CoroutineScope,
    sheetState: SheetState,
    consumeUiEvent: () -> Unit,
    onCompleted: () -> Unit
) {
    // The three steps run in order in one coroutine, so consumeUiEvent and onCompleted run only
    // after sheetState.hide() returns. If it throws or the scope is cancelled, neither runs.
    scope.launch {
        sheetState.hide()
        consumeUiEvent()
        onCompleted()
    }
}

@Composable
fun getReferralTitle(): AnnotatedString {
    val typography = AppTheme.typography

    val primaryStyle = typography.title.copy(
        color = AppTheme.colors.titleText
    )
    val spaceStyle = typography.title
        .copy(
            color = AppTheme.colors.titleAccent
        )
    // getText rather than getString keeps any styling spans in the resource text, and
    // SpannableString.valueOf passes them on to getSimpleAnnotatedString.
    val text = LocalContext.current.getText(R.string.referral_title)

    return getSimpleAnnotatedString(
        "REFERRAL_TITLE_SPACE_ANNOTATION",
        spaceStyle.toSpanStyle(),
        SpannableString.valueOf(text),
        primaryStyle.toSpanStyle(),
    )
}
