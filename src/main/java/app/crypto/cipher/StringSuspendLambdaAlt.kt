/*
 * Each invocation looks up the registry's provider again and resolves the given location with it.
 */
package app.crypto.cipher

import app.di.ProviderRegistry

internal object StringSuspendLambda {
    suspend operator fun invoke(location: String) = ProviderRegistry.provider().get().resolve(location)
}
