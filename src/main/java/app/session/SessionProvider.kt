package app.session

import android.content.Context
import app.context.AppContext
import app.session2.PreferencesSessionStorage
import app.session2.SessionStorage

/**
 * The session storage over the "preferences" file, the name PreferencesSessionStorage.clearAll
 * deletes.
 */
object SessionProvider {
    private val sessionStorage: SessionStorage by lazy {
        PreferencesSessionStorage(AppContext.context.getSharedPreferences("preferences", Context.MODE_PRIVATE))
    }

    suspend fun getSessionStorage(): SessionStorage = sessionStorage
}
