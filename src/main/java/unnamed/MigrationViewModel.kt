/*
 * Runs the injected migration block on viewModelScope and reports how it ended as a UiResult in
 * uiEventFlow. The result is Success when the block returns and Error when it throws. The screen
 * reads the event and calls consumeUiEvent, which resets it to null. provideFactory is the only
 * way the block reaches the view model.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.state.LoadState
import app.state.UiResult
import com.cyrelor.android.modules.logger.di.Log
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Runs the pending migrations for MigrationScreen; the event tells the screen how they ended.
 */
class MigrationViewModel(
    private val runMigrationsBlock: suspend (Context) -> Unit,
) : ViewModel() {

    private val uiEvent = MutableStateFlow<UiResult?>(null)
    val uiEventFlow: StateFlow<UiResult?> = uiEvent

    /** The migrations report no progress, so the screen shows its fixed value. */
    val uiStateFlow: StateFlow<LoadState> = MutableStateFlow(LoadState.Idle)

    fun runMigrations(context: Context) {
        // Clears the previous result first, so a rerun does not show the earlier outcome while the
        // new run is in progress.
        uiEvent.value = null
        viewModelScope.launch {
            uiEvent.value = try {
                runMigrationsBlock(context)
                UiResult.Success
            } catch (e: Exception) {
                // Any Exception is logged and turned into Error instead of escaping the coroutine.
                Log.e("[DIAGNOSTICS] Error while running migrations.", e)
                UiResult.Error
            }
        }
    }

    fun consumeUiEvent() {
        uiEvent.value = null
    }

    companion object {
        fun provideFactory(runMigrationsBlock: suspend (Context) -> Unit): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                // The cast is unchecked: a MigrationViewModel is returned whatever modelClass asks
                // for.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
                    MigrationViewModel(runMigrationsBlock) as T
            }
    }
}
