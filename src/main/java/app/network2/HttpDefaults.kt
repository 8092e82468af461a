package app.network2

import app.auth.AuthenticationProvider
import app.json.MoshiFactory
import app.network.NoOpConfigurator
import app.provider.ProviderModule
import java.time.Duration
import websocket.e_2
import websocket.i_2

// HTTP client defaults.

/** Default client request timeout. */
private val defaultNetworkTimeout = Duration.ofSeconds(30)

/** Default HTTP client. */
val clientFactory =
        ProviderModule.create {
            NoOpConfigurator()
                    .createClient(
                            AuthenticationProvider.getAuthenticationManager().get(),
                            i_2(
                                    e_2().apply {
                                        e {
                                            // The same 30-second timeout is passed to each of
                                            // these three calls, so changing defaultNetworkTimeout
                                            // changes all of them together.
                                            f(defaultNetworkTimeout)
                                            R(defaultNetworkTimeout)
                                            V(defaultNetworkTimeout)
                                        }
                                    }
                            ),
                            MoshiFactory.getMoshi().get()
                    )
        }
