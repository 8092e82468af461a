package coroutines.bridge

import app.value.Bridge
import app.provider.ProviderModule

abstract class SuspendBridge {
    companion object {
        @JvmStatic
        val bridge: Bridge = Bridge()

        // Hands the suspending call on to the loader held by the shared bridge.
        @JvmStatic
        suspend fun awaitResult(): Any? {
            // Throws ClassCastException unless the shared bridge's loader is a ProviderModule.Loader.
            return (bridge.loader as ProviderModule.Loader).load()
        }
    }
}
