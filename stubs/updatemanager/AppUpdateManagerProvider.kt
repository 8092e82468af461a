/*
 * Stand-in for the app store's in-app update service, a host that cannot be had here: the update
 * manager is Play's own FakeAppUpdateManager (from the app-update library), which answers "no
 * update" until a test makes one available (setUpdateAvailable, setUpdatePriority).
 */
package updatemanager

import app.context.AppContext
import app.provider.ProviderModule
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager

private val appUpdateManager = ProviderModule { FakeAppUpdateManager(AppContext.context) }

/** The update manager AppUpdateActivity asks the store through. */
fun appUpdateManagerProvider(): ProviderModule<FakeAppUpdateManager> = appUpdateManager
