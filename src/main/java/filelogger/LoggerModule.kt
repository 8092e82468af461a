package filelogger

import app.value.ValueList

/**
 * The registry of LogSinks: the logger initializers add to it and Log reads it.
 */
object LoggerModule {

    /**
     * Sinks may be added while other threads log, so adding locks the list; readers lock it too.
     */
    private val provider: ValueList = object : ValueList() {
        override fun add(value: Any) {
            synchronized(this) { super.add(value) }
        }
    }

    fun getProvider(): ValueList = provider
}
