package app.scope2

import kotlinx.coroutines.CoroutineScope

/**
 * The file facade AppScope's launch as Kotlin callers can name it: `AppScope.launch(scope) { }`,
 * with this object imported as AppScope (the facade class itself is a name only Java sees).
 */
object AppScopeCalls {
    fun launch(parent: CoroutineScope? = null, block: suspend () -> Unit) = app.scope2.launch(parent, block)
}
