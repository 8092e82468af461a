/*
 * Turns the ConnectivityManager's default-network callbacks into a cold flow of ConnectionState.
 * Each collection registers its own callback, sends the current state at once, and unregisters
 * when the collector stops. Equal states in a row are dropped by distinctUntilChanged. Instances
 * come only from create, because the constructor is private.
 */
package app.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * The device's connectivity as a flow of [ConnectionState], from the system's default network:
 * Available while it has internet, Offline otherwise.
 */
class ConnectionDataStore private constructor(private val connectivityManager: ConnectivityManager) {

    /**
     * Unknown is never sent here; only Available and Offline are produced.
     */
    enum class ConnectionState { Unknown, Available, Offline }

    /** Emits the current state on collection, then each change; one network callback per collector. */
    fun connectionFlow(): Flow<ConnectionState> = callbackFlow {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Reads the active network again instead of the given one, so the state reflects
                // whatever the system reports as active now.
                trySend(currentState())
            }

            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                trySend(currentState())
            }

            override fun onLost(network: Network) {
                trySend(ConnectionState.Offline)
            }
        }
        // Sent before registering, so a collector gets a value even if no callback ever fires.
        trySend(currentState())
        connectivityManager.registerDefaultNetworkCallback(callback)
        // Keeps the flow open until the collector cancels, then unregisters so the callback does
        // not outlive it.
        awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()

    private fun currentState(): ConnectionState {
        // A null active network or missing capabilities leave this null, and the check below then
        // answers Offline.
        val capabilities = connectivityManager.activeNetwork?.let(connectivityManager::getNetworkCapabilities)
        // Only the INTERNET capability is tested, not VALIDATED, so a network that declares
        // internet access counts as Available.
        return if (capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true) {
            ConnectionState.Available
        } else {
            ConnectionState.Offline
        }
    }

    companion object {
        fun create(context: Context) =
            ConnectionDataStore(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
    }
}
