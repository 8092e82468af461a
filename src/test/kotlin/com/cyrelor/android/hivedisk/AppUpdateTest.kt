package com.cyrelor.android.hivedisk

import com.google.android.play.core.install.model.AppUpdateType
import kotlinx.coroutines.runBlocking
import org.junit.Test
import updatemanager.appUpdateManagerProvider

/** The in-app update from the app's start: an urgent update the store offers starts the immediate flow. */
class AppUpdateTest : AppStandInTest() {
    @Test fun anUrgentUpdateStartsTheImmediateFlowAtStart() {
        val store = runBlocking { appUpdateManagerProvider()() }
        store.setUpdateAvailable(2, AppUpdateType.IMMEDIATE)
        store.setUpdatePriority(5)
        try {
            start()
            compose.waitUntil(10_000) { store.isImmediateFlowVisible }
        } finally {
            store.setUpdateNotAvailable()
        }
    }
}
