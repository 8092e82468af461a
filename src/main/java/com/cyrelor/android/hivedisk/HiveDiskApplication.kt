/*
 * Sets up the application process. onCreate records the application in AppContext, logs device
 * details and starts Branch, then kicks off startup tasks. Three of those tasks each launch a
 * coroutine on a new background scope whose handler logs any failure, so a failing step does not
 * crash the process. The class also serves WorkManager a lazily built configuration with the
 * injected worker factory, and gives Coil a singleton image loader that can decode GIF and SVG.
 */
package com.cyrelor.android.hivedisk

import android.app.Application
import android.content.Context
import android.os.Build

import dispatch.DispatcherHolder.getDispatcher as authManagerProvider
import experiment.featureExperimentProvider
import app.scope2.AppDispatchers
import app.context.AppContext
import app.scope2.launch as runTask
import app.session2.SessionStorage
import app.session.SessionProvider.getSessionStorage
import work.WorkScheduler
import workerfactory.workerFactoryProvider
import com.cyrelor.android.modules.logger.di.Log

import coil3.ComponentRegistry
import coil3.ImageLoader
import coil3.PlatformContext
import coil3.SingletonImageLoader

import androidx.work.Configuration

import coil3.gif.GifDecoder
import coil3.svg.SvgDecoder

import io.branch.referral.Branch
import io.intercom.android.sdk.Intercom

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * As a Configuration.Provider, WorkManager reads workManagerConfiguration from it. As a
 * SingletonImageLoader.Factory, Coil calls newImageLoader to create the shared loader.
 */
class HiveDiskApplication: Application(), Configuration.Provider, SingletonImageLoader.Factory {

    companion object {
        private fun startWork(context: Context) {
            runTask {
                WorkScheduler.getInstance(context).start(true, false, false)
            }
        }

        private fun initFeatureExperiment(application: Application) {
            val launchExceptionHandler = CoroutineExceptionHandler { _, throwable ->
                Log.e("Failed to initialise feature experiment.", throwable)
            }
            // The scope is not stored anywhere, so nothing in the application can cancel this job
            // once it has started.
            CoroutineScope(AppDispatchers.background()).launch(launchExceptionHandler) {
                val authManager = authManagerProvider().get()
                // A failed lookup leaves the experiment without a session token.
                val sessionToken = runCatching { authManager.authenticate().accessToken }.getOrNull()
                val featureExperiment = featureExperimentProvider().get()
                featureExperiment.initialize(application, sessionToken)
            }
        }

        private fun initIntercom(application: Application) {
            val launchExceptionHandler = CoroutineExceptionHandler { _, throwable ->
                Log.e("Failed to initialise Intercom.", throwable)
            }
            CoroutineScope(AppDispatchers.background()).launch(launchExceptionHandler) {
                Intercom.initialize(application, "android_sdk-YOUR_API_KEY", "YOUR_APP_ID")
            }
        }

        private fun resetOfflineBanner() {
            val launchExceptionHandler = CoroutineExceptionHandler { _, throwable ->
                Log.e("Error resetting offline banner state", throwable)
            }
            CoroutineScope(AppDispatchers.background()).launch(launchExceptionHandler) {
                val sessionStorage: SessionStorage = getSessionStorage()
                // Clearing the flag on every process start lets the offline banner show again,
                // even if it was dismissed in an earlier run.
                sessionStorage.setOfflineBannerDismissed(false)
            }
        }
    }

    // Built on first use; blocks until the worker factory is available.
    private val workConfiguration: Configuration by lazy {
        // Whichever thread first asks for the configuration waits in runBlocking for the provider.
        // WorkManager's own log output below INFO is suppressed.
        Configuration.Builder()
            .setMinimumLoggingLevel(android.util.Log.INFO)
            .setWorkerFactory(runBlocking { workerFactoryProvider().get() })
            .build()
    }

    /**
     * Provides a custom [Configuration] for WorkManager so that we can customise how it is initialised.
     */
    override
    val workManagerConfiguration: Configuration
        get() = this.workConfiguration

    override fun onCreate() {
        super.onCreate()
        // Assigned before any startup task is started, so the context is already set when they
        // run.
        AppContext.context = this

        Log.i("Application started.")
        Log.i("Application version: 1.45.0 (324)")
        Log.i("Device model: ${Build.MANUFACTURER} - ${Build.MODEL}")
        Log.i("OS version: Android ${Build.VERSION.RELEASE}")

        // Branch's instance, the one Branch.getInstance() gives the Branch tracker.
        Branch.getAutoInstance(this)

        startWork(this)
        // initIntercom, initFeatureExperiment and resetOfflineBanner only launch coroutines.
        // onCreate returns before they finish, and the order in which they complete is not fixed.
        initIntercom(this)
        initFeatureExperiment(this)
        resetOfflineBanner()
    }

    override fun newImageLoader(context: PlatformContext): ImageLoader {
        // The loader is built from the application itself, not from the passed context. The two
        // registered factories add GIF and SVG decoding.
        return ImageLoader.Builder(this)
            .components(
                ComponentRegistry.Builder()
                    .add(GifDecoder.Factory())
                    .add(SvgDecoder.Factory())
                    .build()
            )
            .build()
    }
}
