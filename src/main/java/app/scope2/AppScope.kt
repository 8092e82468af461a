/*
 * Starts coroutines with a CoroutineExceptionHandler that logs any failure, and builds scopes by
 * joining an existing context with AppDispatchers.context(). launch uses the shared single-thread
 * scope when no parent is given, and launchDescribed puts the caller's description into the logged
 * message.
 */
@file:JvmName("AppScope")

package app.scope2

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.cyrelor.android.modules.logger.di.Log
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

// Fallback scope backed by a single background thread, used when no parent scope is given.
@JvmField
val scope = CoroutineScope(Executors.newSingleThreadExecutor().asCoroutineDispatcher())

fun launch( parent: CoroutineScope? = null, block:suspend ()->Unit ){
    val handler = CoroutineExceptionHandler { _, exception ->
        Log.e("Failed to execute code related to Branch.", exception)
    }
    // The elvis branch runs only when parent is null, because launch on a non-null scope always
    // returns a Job.
    parent?.launch(handler) { block() }?: scope.launch(handler) { block() }
}

fun createScope():CoroutineScope{
    // GlobalScope contributes an empty context, so this scope carries only what
    // AppDispatchers.context() holds.
    return GlobalScope + AppDispatchers.context()
}

fun CoroutineScope.launchDescribed(description: String, block:suspend CoroutineScope.()->Unit):Job{
    val handler = CoroutineExceptionHandler { _, exception ->
        Log.e("Error while $description.", exception)
    }
    return this.launch(handler) { block() }
}

fun LifecycleOwner.lifecycleScope(): CoroutineScope {
    // In a context sum the right-hand elements replace those with the same key, so
    // AppDispatchers.context() wins wherever both define an element.
    return CoroutineScope(lifecycleScope.coroutineContext + AppDispatchers.context())
}

fun ViewModel.viewModelScope(): CoroutineScope {
    return CoroutineScope(viewModelScope.coroutineContext + AppDispatchers.context())
}
