/*
 * Holds an on/off UI state for PelriLor and its mobile-data option, and forwards the user's enable
 * and disable actions to matching use cases. Each use case arrives as a suspend factory, which is
 * resolved inside a new coroutine and then invoked with the caller's Context. At construction the
 * view model collects a settings flow into a StateFlow, mapping a null settings value to both
 * flags false. Every coroutine carries its own exception handler, which logs the failure instead
 * of letting it propagate.
 */
package app.pelrilor.ui2

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.continuation.ProvidersModule
import app.routes.Routes
import app.filesystem.PelriLorSettingsFlowProvider as GetSettingsFlowUseCase
import app.work.PelriLorDisablerImpl as DisableMobileDataUseCase
import app.work.DisablePelriLor as DisablePelriLorUseCase
import app.work.EnableMobileDataForPelriLor as EnableMobileDataUseCase
import app.work.PelriLorEnablerImpl as EnablePelriLorUseCase
import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class PelriLorViewModel internal constructor(
    private val disableMobileDataForPelriLorUseCase: suspend () -> DisableMobileDataUseCase,
    private val disablePelriLorUseCase: suspend () -> DisablePelriLorUseCase,
    private val enableMobileDataForPelriLorUseCase: suspend () -> EnableMobileDataUseCase,
    private val enablePelriLorUseCase: suspend () -> EnablePelriLorUseCase,
    private val getPelriLorSettingsFlowUseCase: suspend () -> GetSettingsFlowUseCase,
) : ViewModel() {

    /**
     * Both flags start false and stay false until the settings flow emits for the first time.
     */
    private val mutableState = MutableStateFlow(PelriLorUiState(false, false))
    /**
     * Callers get a read-only StateFlow, so only the settings collector below can change the
     * state.
     */
    val uiState: StateFlow<PelriLorUiState> = mutableState

    init {
        // The provider factory is a suspend function, so it has to be called inside a coroutine.
        // This handler covers only this block, because launchIn starts the collection as a
        // separate coroutine in the scope it is given.
        AppScope.ioScope(this).launch(GetSettingsErrorHandler) {
            // The first call resolves the provider, and the second call on its result produces the
            // settings flow.
            getPelriLorSettingsFlowUseCase()().onEach { settings ->
                mutableState.value = if (settings != null) {
                    // For example, settings with isPelriLorEnabled true and isMobileDataEnabled
                    // false produce PelriLorUiState(true, false).
                    PelriLorUiState(settings.isPelriLorEnabled, settings.isMobileDataEnabled)
                } else {
                    // Settings not initialized yet, use default values for UI
                    PelriLorUiState(false, false)
                }
            }.launchIn(AppScope.ioScope(this@PelriLorViewModel))
        }
    }

    fun disableMobileDataForPelriLor(context: Context) {
        // Each action builds a fresh scope from AppScope and resolves its use case again on every
        // call. The attached handler logs any failure so that it does not escape the launch.
        AppScope.createScope().launch(DisableMobileDataErrorHandler) {
            disableMobileDataForPelriLorUseCase()(context)
        }
    }

    fun enableMobileDataForPelriLor(context: Context) {
        AppScope.createScope().launch(EnableMobileDataErrorHandler) {
            enableMobileDataForPelriLorUseCase()(context)
        }
    }

    fun disablePelriLor(context: Context) {
        AppScope.createScope().launch(DisablePelriLorErrorHandler) {
            disablePelriLorUseCase()(context)
        }
    }

    fun enablePelriLor(context: Context) {
        AppScope.createScope().launch(EnablePelriLorErrorHandler) {
            enablePelriLorUseCase()(context)
        }
    }

    /**
     * Each of these handlers is a context element keyed by CoroutineExceptionHandler, so the
     * launch that receives it uses it to log that action's failure under its own message.
     */
    private object DisableMobileDataErrorHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.e("[PHOTO_BACKUP] Error while disabling mobile data for photo backup.", exception)
        }
    }

    private object EnableMobileDataErrorHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.e("[PHOTO_BACKUP] Error while enabling mobile data for photo backup.", exception)
        }
    }

    private object DisablePelriLorErrorHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.e("[PHOTO_BACKUP] Error while disabling photo backup.", exception)
        }
    }

    private object EnablePelriLorErrorHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.e("[PHOTO_BACKUP] Error while enabling photo backup.", exception)
        }
    }

    private object GetSettingsErrorHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.e("[PHOTO_BACKUP] Error while retrieving photo backup settings.", exception)
        }
    }

    companion object {

        /**
         * Each constructor parameter receives a provider's invoke as a function reference. This
         * means no use case is obtained when the view model is built, only when its action or the
         * settings collection runs.
         */
        val factory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            // This factory ignores modelClass and always builds a PelriLorViewModel, hence the
            // unchecked cast.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
                PelriLorViewModel(
                    disableMobileDataForPelriLorUseCase = Routes.statusFlow::invoke,
                    disablePelriLorUseCase = Routes.profileFlow::invoke,
                    enableMobileDataForPelriLorUseCase = Routes.searchFlow::invoke,
                    enablePelriLorUseCase = Routes.feedFlow::invoke,
                    getPelriLorSettingsFlowUseCase = ProvidersModule.pelriLorSettingsFlowProviderProvider::invoke
                ) as T
        }
    }
}
