/*
 * Holds the language screen's state. refreshLocaleItems builds the option list from the app's
 * current locale, and setLocaleItem applies a choice, rebuilds the list and then emits a
 * navigate-back effect. The screen reads uiState and effect, and Factory builds the model from the
 * Application found in the creation extras.
 */
package app.language.selection

import android.app.LocaleManager
import android.content.Context
import android.os.LocaleList
import androidx.core.app.LocaleManagerCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import androidx.lifecycle.viewmodel.CreationExtras
import app.language.LanguageOption
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

sealed class LanguageSelectionEffect {
    data object NavigateBackEffect : LanguageSelectionEffect()
}

sealed class LanguageSelectionScreenState(open val locales: List<LanguageOption>) {
    data object LoadingState : LanguageSelectionScreenState(emptyList())

    data class Loaded(override val locales: List<LanguageOption>) : LanguageSelectionScreenState(locales)
}

/**
 * Reads and sets the app's own locale (the per-app language of API 33 and up).
 */
class LanguageSelectionViewModel(private val context: Context) : ViewModel() {

    private val mutableEffect = MutableStateFlow<LanguageSelectionEffect?>(null)
    val effect: StateFlow<LanguageSelectionEffect?> = mutableEffect

    private val mutableUiState = MutableStateFlow<LanguageSelectionScreenState>(LanguageSelectionScreenState.LoadingState)
    val uiState: StateFlow<LanguageSelectionScreenState> = mutableUiState

    fun refreshLocaleItems() {
        // Only the first app locale's language code is read. It is null when the app locale list
        // is empty, which means the app follows the system.
        val current = LocaleManagerCompat.getApplicationLocales(context).get(0)?.language
        // System default comes first, followed by one option per LANGUAGES code, and each option
        // is given the current language to compare against.
        mutableUiState.value = LanguageSelectionScreenState.Loaded(
            listOf(LanguageOption.SystemDefault(current)) +
                LANGUAGES.map { LanguageOption.Actual(it, current) }
        )
    }

    fun setLocaleItem(item: LanguageOption) {
        mutableUiState.value = LanguageSelectionScreenState.LoadingState
        val locales = when (item) {
            is LanguageOption.SystemDefault -> LocaleList.getEmptyLocaleList()
            is LanguageOption.Actual -> LocaleList.forLanguageTags(item.language)
        }
        // An empty list clears the app's own choice. When the service lookup gives null, nothing
        // is set, but the list is still rebuilt and the effect still sent.
        context.getSystemService(LocaleManager::class.java)?.applicationLocales = locales
        refreshLocaleItems()
        mutableEffect.value = LanguageSelectionEffect.NavigateBackEffect
    }

    companion object {
        /**
         * These language tags are offered besides system default, in display order.
         */
        private val LANGUAGES = listOf("en", "es", "fr", "pt")

        val Factory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
                LanguageSelectionViewModel(extras[APPLICATION_KEY] ?: error("Cannot create ViewModel without a context.")) as T
        }
    }
}
