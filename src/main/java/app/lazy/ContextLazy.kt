package app.lazy

import android.content.Context
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Values built once per process, on first use, from the Context of that first use. */
object ContextLazy {
    fun <T> of(create: (Context) -> T): Value<T> = Value(create)

    class Value<T>(private val create: (Context) -> T) {
        private val mutex = Mutex()
        private var value: Any? = UNSET

        @Suppress("UNCHECKED_CAST")
        suspend fun get(context: Context): T = mutex.withLock {
            if (value === UNSET) value = create(context)
            value as T
        }

        companion object {
            /** The id of the app's single standing notification. */
            const val NOTIFICATION_ID: Int = 1
            private val UNSET = Any()
        }
    }
}
