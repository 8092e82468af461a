/*
 * Load state that is either Idle or Loading, where Loading carries a Float progress value.
 */
package app.state

sealed class LoadState {
 
    object Idle : LoadState()
 
    data class Loading(
        val progress: Float
    ) : LoadState()
}
