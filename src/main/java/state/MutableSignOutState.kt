package state

import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow

/** A process-wide Boolean? state (storage full: true, fits: false, unknown: null). */
@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
class MutableSignOutState(initial: Boolean?) : MutableStateFlow<Boolean?> by MutableStateFlow(initial)

fun create(initial: Boolean?): MutableSignOutState = MutableSignOutState(initial)
