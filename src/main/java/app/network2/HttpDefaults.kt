/*
 * Builds the default HTTP client through ProviderModule.create. A NoOpConfigurator combines the
 * authentication manager, an OkHttp-backed Ktor engine and the shared Moshi instance into one
 * client.
 */
package app.network2

import dispatch.DispatcherHolder as AuthenticationProvider
import app.json.MoshiFactory
import app.network.NoOpConfigurator
import app.provider.ProviderModule
import java.time.Duration
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.engine.okhttp.OkHttpEngine

// HTTP client defaults.

/** Default client request timeout. */
private val defaultNetworkTimeout = Duration.ofSeconds(30)

/** Default HTTP client. */
val clientFactory =
        ProviderModule.create {
            NoOpConfigurator()
                    .createClient(
                            AuthenticationProvider.getAuthenticationManager().get(),
                            OkHttpEngine(
                                    OkHttpConfig().apply {
                                        // The same 30-second duration bounds connecting, reading
                                        // and writing, so a request that stalls in any one of
                                        // these phases fails after 30 seconds in that phase.
                                        config {
                                            connectTimeout(defaultNetworkTimeout)
                                            readTimeout(defaultNetworkTimeout)
                                            writeTimeout(defaultNetworkTimeout)
                                        }
                                    }
                            ),
                            MoshiFactory.moshi.get()
                    )
        }
