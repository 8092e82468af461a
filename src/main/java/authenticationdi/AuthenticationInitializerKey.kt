package authenticationdi

import app.value.SingleValue
import app.value.ValueSink
import authentication.AuthenticationProvider

/**
 * The registry of the sign-in service: AuthenticationWrapperInitializer adds its builder to it and
 * [authenticationProvider] runs the builder it holds.
 */
private val authenticationProviderBuilder = SingleValue()

internal fun authenticationInitializerKey(): ValueSink = authenticationProviderBuilder

/**
 * Builds the registered sign-in service; throws until an initializer has registered one.
 */
@Suppress("UNCHECKED_CAST")
suspend fun authenticationProvider(): AuthenticationProvider =
    (authenticationProviderBuilder.getValue() as suspend () -> AuthenticationProvider)()
