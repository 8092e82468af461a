/*
 * Invoking the object resolves the location through the provider the registry currently returns.
 */
package app.crypto.cipher

import app.di.ProviderRegistry

object StringSuspendLambdaAlt {
    internal suspend operator fun invoke(location: String) =
        ProviderRegistry.provider().get().resolve(location)
}
