/*
 * Lets composables react to lifecycle events of the current LocalLifecycleOwner. OnLifecycleEvent
 * registers one observer per owner inside a DisposableEffect and removes it on disposal. The four
 * wrappers each run their block only for pause, resume, start or stop, respectively.
 */
package ui.lifecycle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

@Composable
fun OnLifecycleEvent(onEvent: (owner: LifecycleOwner, event: Lifecycle.Event) -> Unit) {
    // Reading the handler through updated state lets a recomposition swap in a new lambda without
    // re-registering the observer.
    val eventHandler = rememberUpdatedState(onEvent)
    val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)

    // Keyed on the owner, so a different owner disposes the old observer through
    // LifecycleDisposable and registers on the new lifecycle.
    DisposableEffect(lifecycleOwner.value) {
        val lifecycle = lifecycleOwner.value.lifecycle
        val observer = LifecycleEventObserver { owner, event ->
            eventHandler.value(owner, event)
        }

        lifecycle.addObserver(observer)

        LifecycleDisposable(lifecycle, observer)
    }
}

@Composable
fun OnLifecycleEventPaused(block: () -> Unit) {
    OnLifecycleEvent { _, event ->
        when (event) {
            Lifecycle.Event.ON_PAUSE -> block()
            else -> {}
        }
    }
}

@Composable
fun OnLifecycleEventResumed(block: () -> Unit) {
    OnLifecycleEvent { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> block()
            else -> {}
        }
    }
}

@Composable
fun OnLifecycleEventStarted(block: () -> Unit) {
    OnLifecycleEvent { _, event ->
        when (event) {
            Lifecycle.Event.ON_START -> block()
            else -> {}
        }
    }
}

@Composable
fun OnLifecycleEventStopped(block: () -> Unit) {
    OnLifecycleEvent { _, event ->
        when (event) {
            Lifecycle.Event.ON_STOP -> block()
            else -> {}
        }
    }
}
