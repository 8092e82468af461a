package app.provider

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Builds its value with [block] on the first call and hands the same value to every later call.
 * Nothing runs when the provider is created, so a block may name providers declared after it.
 */
class ProviderModule<out T>(private val block: suspend () -> T) {

    private val mutex = Mutex()

    @Volatile
    private var value: Any? = UNSET

    @Suppress("UNCHECKED_CAST")
    suspend fun get(): T {
        value.let { if (it !== UNSET) return it as T }
        return mutex.withLock {
            if (value === UNSET) value = block()
            value as T
        }
    }

    suspend operator fun invoke(): T = get()

    suspend fun getState(): T = get()

    typealias Provider<T> = ProviderModule<T>
    typealias ObjectFactory<T> = ProviderModule<T>
    typealias BackupStepProvider = ProviderModule<Any?>
    typealias Step = ProviderModule<Any?>
    typealias StepProviders = Companion

    companion object {
        private val UNSET = Any()

        fun <T> of(block: suspend () -> T) = ProviderModule(block)

        fun <T> provide(block: suspend () -> T) = ProviderModule(block)

        fun <T> create(block: suspend () -> T) = ProviderModule(block)

        fun <T> lazyProvider(block: suspend () -> T) = ProviderModule(block)

        fun <T> provider(block: suspend () -> T) = ProviderModule(block)
    }
}
