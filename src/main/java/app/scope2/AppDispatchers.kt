package app.scope2

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatcher background work runs on.
 */
object AppDispatchers {

    fun background(): CoroutineDispatcher = Dispatchers.IO

    fun context(): CoroutineContext = background()

    /** The dispatcher CPU-bound work (mapping lists) runs on. */
    val default: CoroutineDispatcher get() = Dispatchers.Default
}
