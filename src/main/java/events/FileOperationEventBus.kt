package events

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** Process-wide feed of finished file operations; screens refresh on each one. */
object FileOperationEventBus {
    private val mutableEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val events: SharedFlow<Unit> = mutableEvents

    fun emit() {
        mutableEvents.tryEmit(Unit)
    }
}
