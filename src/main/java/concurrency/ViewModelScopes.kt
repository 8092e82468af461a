package concurrency

import androidx.lifecycle.ViewModel
import app.scope2.createScope
import app.scope2.launchDescribed
import app.scope2.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** The view model's scope on the app's dispatchers (app.scope2). */
val ViewModel.safeViewModelScope: CoroutineScope get() = viewModelScope()

/** A scope not tied to any screen, for work that must outlive it. */
val applicationScope: CoroutineScope get() = createScope()

/** Launches [block], logging a failure as "Error while [name]." */
fun CoroutineScope.launchNamed(name: String, block: suspend CoroutineScope.() -> Unit): Job = launchDescribed(name, block)
