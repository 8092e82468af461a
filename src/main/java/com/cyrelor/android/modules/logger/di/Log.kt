package com.cyrelor.android.modules.logger.di

import app.logging.api.LogSink
import filelogger.LoggerModule

/**
 * The process logger: each call goes to every LogSink registered in LoggerModule, in registration
 * order. Until an initializer has registered a sink, calls do nothing.
 *
 * This is an object, so its frames carry this class name; LoggerAdapter looks for it on the stack to
 * find the caller.
 */
object Log {

    fun v(message: String, throwable: Throwable? = null) = sinks().forEach {
        if (throwable == null) it.verbose(message) else it.verbose(message, throwable)
    }

    fun d(message: String, throwable: Throwable? = null) = sinks().forEach {
        if (throwable == null) it.debug(message) else it.debug(message, throwable)
    }

    fun i(message: String, throwable: Throwable? = null) = sinks().forEach {
        if (throwable == null) it.info(message) else it.info(message, throwable)
    }

    fun w(message: String, throwable: Throwable? = null) = sinks().forEach {
        if (throwable == null) it.warn(message) else it.warn(message, throwable)
    }

    fun e(message: String, throwable: Throwable? = null) = sinks().forEach {
        if (throwable == null) it.error(message) else it.error(message, throwable)
    }

    /**
     * A snapshot, so a sink registered while another thread logs does not disturb the iteration.
     */
    private fun sinks(): List<LogSink> {
        val provider = LoggerModule.getProvider()
        return synchronized(provider) { provider.values.filterIsInstance<LogSink>() }
    }
}
