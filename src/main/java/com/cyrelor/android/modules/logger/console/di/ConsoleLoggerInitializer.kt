/*
 * Adds a console LogSink to the LoggerModule registry when androidx.startup runs this initializer.
 * From then on, Log calls also reach the console.
 */
package com.cyrelor.android.modules.logger.console.di

import android.content.Context
import app.logging.api.LogSink
import app.value.ValueList
import com.cyrelor.android.modules.dependency.injection.DependencyInitializer
import consolelogger.ConsoleLogger
import filelogger.LoggerModule

class ConsoleLoggerInitializer : DependencyInitializer<LogSink> {

    /**
     * Every instance shares the single LoggerModule registry.
     */
    override val key: ValueList = LoggerModule.getProvider()

    override fun createDependency(context: Context): LogSink {
        return ConsoleLogger()
    }

}
