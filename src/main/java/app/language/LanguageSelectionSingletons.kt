/*
 * Holds empty callbacks and three fixed composable lambdas that render the language selection
 * screen with sample options or a loading indicator. Each lambda first asks the composer whether
 * to run. If it runs, it brackets its work with trace events when tracing is on, remembers no-op
 * callbacks, builds a five-entry option list and passes it to LanguageSelectionScreenInternal.
 * Otherwise it skips its group.
 */
package app.language

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.language.state.LanguageSelectionScreenState
import app.ui.composables.LoadingIndicator

object LanguageSelectionSingletons {

  /**
   * These handlers have empty bodies, so the lambdas below wire them to the screen and every
   * interaction does nothing.
   */
  fun ignoreBackAction() {}
  fun ignoreConfirmAction() {}
  fun ignoreSelectedLanguage(
    selectedLanguage: LanguageOption
  ) {
  }

  fun ignoreSelectedLanguageChange(
    selectedLanguage: LanguageOption
  ) {
  }

  fun ignoreRetryAction() {}
  fun ignoreDismissAction() {}

  /**
   * Renders the screen in its LoadingState with the sample options, and the selection, back and
   * confirm callbacks all do nothing.
   */
  val `lambda$1765149206` = composableLambdaInstance(1765149206, false) { composer: Composer, changed: Int ->
    if (composer.shouldExecute(changed and 0b0011 != 0b0010, changed and 0b0001)) {
      if (isTraceInProgress()) {
        traceEventStart(1765149206, changed, -1, "com.cyrelor.android.modules.ui.language.selection.composables.ComposableSingletons\$LanguageSelectionScreenKt.lambda\$1765149206.<anonymous> (LanguageSelectionScreen.kt:237)")
      }
      // On first composition the slot holds Composer.Empty, so a lambda is created and stored;
      // later compositions get the same instance back. The three reads consume slots in order, so
      // reordering them or skipping one conditionally would hand a lambda to the wrong cast.
      var rememberedValue = composer.rememberedValue()

      if (rememberedValue == Composer.Empty) {
        rememberedValue = { selectedLanguage: LanguageOption -> ignoreSelectedLanguage(selectedLanguage) }
        composer.updateRememberedValue(rememberedValue)
      }

      // The unchecked cast relies on this slot having been filled by the matching lambda just
      // above.
      @Suppress("UNCHECKED_CAST") val onLanguageSelected = rememberedValue as (LanguageOption) -> Unit
      rememberedValue = composer.rememberedValue()
      if (rememberedValue == Composer.Empty) {
        rememberedValue = { ignoreBackAction() }
        composer.updateRememberedValue(rememberedValue)
      }

      @Suppress("UNCHECKED_CAST") val onBackAction = rememberedValue as () -> Unit
      rememberedValue = composer.rememberedValue()
      if (rememberedValue == Composer.Empty) {
        rememberedValue = { ignoreConfirmAction() }
        composer.updateRememberedValue(rememberedValue)
      }

      @Suppress("UNCHECKED_CAST") val onConfirmAction = rememberedValue as () -> Unit
      // SystemDefault("en") reports isDefault false because "en" is not empty. Actual("en", "en")
      // reports true, and es, fr and pt report false against "en".
      val state = listOf(
          LanguageOption.SystemDefault("en"),
          LanguageOption.Actual("en", "en"),
          LanguageOption.Actual("es", "en"),
          LanguageOption.Actual("fr", "en"),
          LanguageOption.Actual("pt", "en"),
      ).let(LanguageSelectionScreenState::LoadingState)

      `LanguageSelectionScreenInternal`(onLanguageSelected, onBackAction, onConfirmAction, null, state, composer, 0b1101_1011_0110)

      // Ends the trace section only when tracing is in progress, matching the start call above.
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
    else {
      composer.skipToGroupEnd()
    }
  }

  /**
   * Follows the same sequence as the loading lambda, but wraps the options in Loaded and wires
   * back to ignoreDismissAction and confirm to ignoreRetryAction.
   */
  val `lambda$-1294720242` = composableLambdaInstance(-1294720242, false) { composer: Composer, changed: Int ->
    if (composer.shouldExecute(changed and 0b0011 != 0b0010, changed and 0b0001)) {
      if (isTraceInProgress()) {
        traceEventStart(-1294720242, changed, -1, "com.cyrelor.android.modules.ui.language.selection.composables.ComposableSingletons\$LanguageSelectionScreenKt.lambda\$-1294720242.<anonymous> (LanguageSelectionScreen.kt:203)")
      }
      var rememberedValue = composer.rememberedValue()

      if (rememberedValue == Composer.Empty) {
        rememberedValue = { selectedLanguage: LanguageOption -> ignoreSelectedLanguageChange(selectedLanguage) }
        composer.updateRememberedValue(rememberedValue)
      }

      @Suppress("UNCHECKED_CAST") val onLanguageSelected = rememberedValue as (LanguageOption) -> Unit
      rememberedValue = composer.rememberedValue()
      if (rememberedValue == Composer.Empty) {
        rememberedValue = { ignoreDismissAction() }
        composer.updateRememberedValue(rememberedValue)
      }

      @Suppress("UNCHECKED_CAST") val onBackAction = rememberedValue as () -> Unit
      rememberedValue = composer.rememberedValue()
      if (rememberedValue == Composer.Empty) {
        rememberedValue = { ignoreRetryAction() }
        composer.updateRememberedValue(rememberedValue)
      }

      @Suppress("UNCHECKED_CAST") val onConfirmAction = rememberedValue as () -> Unit
      val state = listOf(
        LanguageOption.SystemDefault("en"),
        LanguageOption.Actual("en", "en"),
        LanguageOption.Actual("es", "en"),
        LanguageOption.Actual("fr", "en"),
        LanguageOption.Actual("pt", "en"),
      ).let(LanguageSelectionScreenState::Loaded)

      `LanguageSelectionScreenInternal`(onLanguageSelected, onBackAction, onConfirmAction, null, state, composer, 0b1101_1011_0110)

      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
    else {
      composer.skipToGroupEnd()
    }
  }

  /**
   * Renders only LoadingIndicator, with no remembered callbacks or state.
   */
  val `lambda$-303316915` = composableLambdaInstance(-303316915, false) { composer: Composer, changed: Int ->
    if (composer.shouldExecute(changed and 0b0011 != 0b0010, changed and 0b0001)) {
      if (isTraceInProgress()) {
        traceEventStart(-303316915, changed, -1, "com.cyrelor.android.modules.ui.language.selection.composables.ComposableSingletons\$LanguageSelectionScreenKt.lambda\$-303316915.<anonymous> (LanguageSelectionScreen.kt:152)")
      }
      LoadingIndicator(null, 0L, 0f, composer, 0b0000_0000_0000_0000, 7)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
    else {
      composer.skipToGroupEnd()
    }
  }
}
