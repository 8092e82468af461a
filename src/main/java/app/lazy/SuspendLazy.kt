package app.lazy

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * A value built by a suspending block on the first [get]; later calls return the same value.
 */
class SuspendLazy<T> private constructor(private val create: suspend () -> T) {
    private val mutex = Mutex()

    @Volatile
    private var value: Any? = Unset

    @Suppress("UNCHECKED_CAST")
    suspend fun get(): T {
        value.let { if (it !== Unset) return it as T }
        return mutex.withLock {
            if (value === Unset) value = create()
            value as T
        }
    }

    private object Unset

    companion object {
        fun <T> of(create: suspend () -> T): SuspendLazy<T> = SuspendLazy(create)
    }
}
