package dispatch

import app.json.MoshiFactory
import app.provider.ProviderModule
import app.session.SessionProvider
import app.storage.AuthenticationStoreImpl
import authentication.AuthenticationManager
import authenticationdi.authenticationProvider
import com.cyrelor.android.modules.network.domain.model.UserData

/**
 * Holds the one provider of the [AuthenticationManager]: over the registered sign-in service, the
 * session kept in the session storage and the user-data adapter of the shared Moshi.
 */
object DispatcherHolder {
    val instance: ProviderModule<AuthenticationManager> = ProviderModule.create {
        AuthenticationManager(
            authenticationProvider = ::authenticationProvider,
            authenticationLocalDataSource = { AuthenticationStoreImpl(SessionProvider.getSessionStorage()) },
            userDataJsonAdapter = { MoshiFactory.moshi.get().adapter(UserData::class.java) },
        )
    }

    fun getDispatcher(): ProviderModule<AuthenticationManager> = instance

    fun getAuthenticationManager(): ProviderModule<AuthenticationManager> = instance
}
