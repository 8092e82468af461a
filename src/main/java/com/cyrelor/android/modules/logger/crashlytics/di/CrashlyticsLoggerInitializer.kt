package com.cyrelor.android.modules.logger.crashlytics.di

import android.content.Context
import app.logging.Logger2
import app.logging.api.LogSink
import app.value.ValueList
import com.cyrelor.android.modules.dependency.injection.DependencyInitializer
import filelogger.LoggerModule

/**
 * Registers the Crashlytics sink (Logger2) beside the console and file sinks.
 */
class CrashlyticsLoggerInitializer : DependencyInitializer<LogSink> {

    override val key: ValueList = LoggerModule.getProvider()

    override fun createDependency(context: Context): LogSink {
        return Logger2()
    }
}
