package app.provider

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object ProviderModule {
    fun <T> provide(create: suspend () -> T): ObjectFactory<T> = ObjectFactory(create)

    /**
     * Builds its value on the first call and hands the same value to every later call.
     */
    class ObjectFactory<T>(private val create: suspend () -> T) {
        private val mutex = Mutex()
        private var value: Any? = Unset

        @Suppress("UNCHECKED_CAST")
        suspend fun get(): T = mutex.withLock {
            if (value === Unset) value = create()
            value as T
        }

        suspend operator fun invoke(): T = get()
    }

    private object Unset
}
