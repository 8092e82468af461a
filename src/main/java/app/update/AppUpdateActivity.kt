/*
 * Checks the Play update service for an app update when the activity is created and again on each
 * resume, and starts an immediate update flow when the reported info qualifies. Both checks launch
 * a coroutine in lifecycleScope, suspend in fetchAppUpdateInfo until the info task reports through
 * one of three listeners, then pass the info to startUpdateFlow. startUpdateFlow hands the info to
 * the manager together with a result launcher that is registered when the activity is constructed.
 * That launcher's callback logs a completed update and finishes the activity on any other result
 * code. A task failure or cancellation becomes an IllegalStateException, which the exception
 * handler of that check only logs.
 */
package app.update

import android.app.Activity
import android.os.Bundle
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.cyrelor.android.modules.logger.di.Log
import androidx.activity.ComponentActivity as j_2
import com.google.android.play.core.appupdate.AppUpdateInfo as a_2
import com.google.android.play.core.appupdate.AppUpdateManager as b_2
import com.google.android.play.core.appupdate.AppUpdateOptions as d_2
import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult as g_2
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import updatemanager.appUpdateManagerProvider

public abstract class AppUpdateActivity : j_2() {
    private companion object {
        private fun handleUpdateResult(
            activity: AppUpdateActivity,
            result: androidx.activity.result.ActivityResult,
        ) {
            // Only RESULT_OK is treated as success, so any other code, including RESULT_CANCELED
            // when the user backs out, closes this activity.
            if (result.resultCode == Activity.RESULT_OK) {
                Log.d("[DIAGNOSTICS] App update has completed.")
            } else {
                Log.e("[DIAGNOSTICS] App update failed with unknown result code.")
                activity.finish()
            }
        }

        private fun isUpdateInProgress(appUpdateInfo: a_2): Boolean =
            appUpdateInfo.updateAvailability() == 3

        /**
         * All three checks must hold. For example, availability 2 with priority 4 returns false,
         * so checkForUpdate logs and starts no flow.
         */
        private fun isImmediateUpdateAvailable(appUpdateInfo: a_2): Boolean =
            appUpdateInfo.updateAvailability() == 2 &&
                appUpdateInfo.updatePriority() == 5 &&
                appUpdateInfo.isUpdateTypeAllowed(1)

        private fun isNotImmediateUpdateAvailable(appUpdateInfo: a_2): Boolean = !isImmediateUpdateAvailable(appUpdateInfo = appUpdateInfo)
    }

    /**
     * Initialised as a field so registration happens during construction; AndroidX requires
     * registerForActivityResult before the activity reaches STARTED.
     */
    private val updateLauncher =
        registerForActivityResult(g_2()) { result: androidx.activity.result.ActivityResult ->
            handleUpdateResult(this@AppUpdateActivity, result)
        }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkForUpdate()
    }

    public override fun onResume() {
        super.onResume()
        // This runs on every resume, including the first one after onCreate. It restarts the flow
        // only when updateAvailability() reports 3 (an update already in progress).
        resumeInProgressUpdate()
    }

    private fun checkForUpdate() {
        // The handler receives exceptions thrown by fetchAppUpdateInfo, so a failed or cancelled
        // info task is logged and ends this coroutine instead of crashing the app.
        lifecycleScope.launch(context = InfoExceptionHandler()) {
            val info = fetchAppUpdateInfo()
            if (isNotImmediateUpdateAvailable(info)) {
                Log.d("[DIAGNOSTICS] No immediate app update found.")
                return@launch
            }
            startUpdateFlow(info)
        }
    }

    private fun resumeInProgressUpdate() {
        // On first launch this runs alongside checkForUpdate, and each fetches its own
        // AppUpdateInfo.
        lifecycleScope.launch(context = ResumeExceptionHandler()) {
            val info = fetchAppUpdateInfo()
            // Priority and allowed type are not checked here; availability 3 alone restarts the
            // flow.
            if (isUpdateInProgress(info)) {
                startUpdateFlow(info)
            }
        }
    }

    private suspend fun startUpdateFlow(appUpdateInfo: a_2) {
        val appUpdateManager = getAppUpdateManager()
        appUpdateManager.startUpdateFlowForResult(
            appUpdateInfo,
            updateLauncher,
            // 1 = immediate update type
            d_2
                .newBuilder(1)
                .build(),
        )
    }

    private suspend fun fetchAppUpdateInfo(): a_2 {
        val appUpdateManager = getAppUpdateManager()

        // A task finishes in a single state, so only one of the three listeners resumes the
        // continuation. A second resume would throw.
        return suspendCoroutine { continuation ->
            val infoTask = appUpdateManager.appUpdateInfo
            infoTask.addOnCanceledListener(CancelListener(continuation = continuation))
            infoTask.addOnFailureListener(FailureListener(continuation = continuation))
            infoTask.addOnSuccessListener(
                SuccessListener(
                    function = ResumeContinuation(continuation = continuation),
                ),
            )
        }
    }

    /**
     * Converts cancellation into an exception so the suspended coroutine ends rather than waiting
     * forever.
     */
    private class CancelListener(
        private val continuation: Continuation<a_2>,
    ) : OnCanceledListener {
        override fun onCanceled() {
            val exception = IllegalStateException("Retrieval of the app update info was cancelled.")
            continuation.resumeWithException(exception)
        }
    }

    private class FailureListener(
        private val continuation: Continuation<a_2>,
    ) : OnFailureListener {
        override fun onFailure(exception: Exception) {
            // The task's exception is kept as the cause, so the handler's log shows the underlying
            // error.
            val cause = IllegalStateException("Unable to retrieve the app update info.", exception)
            continuation.resumeWithException(cause)
        }
    }

    /**
     * Adapts the continuation to a plain function so that SuccessListener can stay independent of
     * coroutines.
     */
    private class ResumeContinuation(
        private val continuation: Continuation<a_2>,
    ) : Function1<a_2, Unit> {
        override fun invoke(appUpdateInfo: a_2) {
            resume(result = appUpdateInfo)
        }

        private fun resume(result: a_2) {
            continuation.resume(result)
        }
    }

    private class SuccessListener(
        private val function: Function1<a_2, Unit>,
    ) : OnSuccessListener<a_2> {
        override fun onSuccess(result: a_2) = function(result)
    }

    private class InfoExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(
            context: CoroutineContext,
            exception: Throwable,
        ) {
            Log.e("[DIAGNOSTICS] Cannot get app update info.", exception)
        }
    }

    /**
     * Differs from InfoExceptionHandler only in its message, which tells the two launch paths
     * apart in the logs.
     */
    private class ResumeExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(
            context: CoroutineContext,
            exception: Throwable,
        ) {
            Log.e("[DIAGNOSTICS] Cannot resume app update.", exception)
        }
    }

    /**
     * Called on every fetch and every flow start, so each call gets whatever manager the
     * provider's function returns at that time.
     */
    private suspend fun getAppUpdateManager(): b_2 = appUpdateManagerProvider().invoke()
}
