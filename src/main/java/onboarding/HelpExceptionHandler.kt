/*
 * Catches exceptions from the view model's help-screen launch and only logs them. Unlike
 * key-creation failures, it posts no state, so the onboarding screen stays as it was.
 */
package onboarding

import com.cyrelor.android.modules.logger.di.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Typed exception handler for Intercom help screen errors.
 */
class HelpExceptionHandler :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("[ONBOARDING_OPERATION] Error while getting help during passphrase validation.", exception)
    }
}
