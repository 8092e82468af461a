package app.logging.api

/**
 * One destination of the process logger (com.cyrelor.android.modules.logger.di.Log). The overloads
 * without a throwable are used when the caller passes none.
 */
interface LogSink {

    fun verbose(message: String)

    fun verbose(message: String, throwable: Throwable)

    fun debug(message: String)

    fun debug(message: String, throwable: Throwable)

    fun info(message: String)

    fun info(message: String, throwable: Throwable)

    fun warn(message: String)

    fun warn(message: String, throwable: Throwable)

    fun error(message: String)

    fun error(message: String, throwable: Throwable)
}
