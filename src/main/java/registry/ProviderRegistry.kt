package registry

import app.json.MoshiFactory
import app.provider.ProviderModule
import com.cyrelor.android.modules.network.domain.model.UserData

/**
 * Providers of the Moshi adapters the sign-in wrapper reads with, from the shared Moshi.
 */
object ProviderRegistry {
    val userDataJsonAdapter = ProviderModule.provide { MoshiFactory.moshi.get().adapter(UserData::class.java) }
}
