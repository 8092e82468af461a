package session

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * A change of the signed-in session: the user signed in, or the session ended (signed out).
 */
sealed class SessionEvent {
    data object SignedIn : SessionEvent()
    data object SignedOut : SessionEvent()
}

/**
 * The session changes, for whoever routes on them; the code that ends or starts a session emits
 * here.
 */
val sessionEvents = MutableSharedFlow<SessionEvent>(extraBufferCapacity = 8)
