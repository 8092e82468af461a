package app.auth.coroutines

import app.crypto.CryptoService
import app.provider.ProviderModule

/**
 * Holds the provider that creates the [CryptoService].
 */
object CoroutineHolder {
    /**
     * Kotlin builds this once, on the object's first access, and every caller shares it. The
     * lambda is what creates the CryptoService.
     */
    val instance: ProviderModule<CryptoService> =
        ProviderModule.create {
            CryptoService()
        }
}
