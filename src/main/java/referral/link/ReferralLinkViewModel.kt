/*
 * Loads the referral link once, when the view model is created, and exposes it and a one-shot
 * error as LiveData. Sharing reads the last loaded link and hands it to IntentLauncher. A failed
 * share sets ShareError, which stays until the screen calls the dismissal method. The companion
 * factory builds the view model from ProvidersModule's provider.
 */
package referral.link

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.continuation.ProvidersModule
import app.filesystem.RetryTask
import app.intent.IntentLauncher
import com.cyrelor.android.modules.logger.di.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/**
 * The only error state; a null state means there is nothing to show.
 */
sealed class ReferralLinkState {
    data object ShareError : ReferralLinkState()
}

/**
 * The user's referral link from the backend account; sharing it hands it to the share sheet.
 */
class ReferralLinkViewModel(
    private val getReferralLinkUseCase: suspend () -> RetryTask,
) : ViewModel() {

    private val mutableState = MutableLiveData<ReferralLinkState?>(null)
    val state: LiveData<ReferralLinkState?> = mutableState

    private val mutableReferralLink = MutableLiveData<String?>(null)
    val referralLink: LiveData<String?> = mutableReferralLink

    init {
        // A failed load is only logged and leaves the link null, so sharing stays a no-op.
        viewModelScope.launch(CoroutineExceptionHandler { _, e -> Log.e("[REFERRAL] Error while loading the referral link.", e) }) {
            mutableReferralLink.value = getReferralLinkUseCase().retry()
        }
    }

    fun onShareReferralLink(context: Context) {
        try {
            // While no link has loaded, the elvis return leaves before sharing and sets no error.
            IntentLauncher.shareReferralLink(context, mutableReferralLink.value ?: return)
        } catch (e: Exception) {
            Log.e("[REFERRAL] Error while sharing the referral link.", e)
            mutableState.value = ReferralLinkState.ShareError
        }
    }

    fun onShareReferralLinkErrorDismissed() {
        mutableState.value = null
    }

    companion object {
        val factory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            // Any requested class receives a ReferralLinkViewModel through this cast.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
                ReferralLinkViewModel(ProvidersModule.referralLinkProviderProvider::invoke) as T
        }
    }
}

// The name ReferralLinkScreen gives its view model.
typealias FailedUploadCleaner = ReferralLinkViewModel
