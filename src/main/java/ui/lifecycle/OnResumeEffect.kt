package ui.lifecycle

import androidx.compose.runtime.Composable
import androidx.lifecycle.Lifecycle

/** Runs [block] each time the screen's lifecycle reaches ON_RESUME. */
@Composable
fun OnResumeEffect(block: () -> Unit) {
    OnLifecycleEvent { _, event ->
        if (event == Lifecycle.Event.ON_RESUME) block()
    }
}
