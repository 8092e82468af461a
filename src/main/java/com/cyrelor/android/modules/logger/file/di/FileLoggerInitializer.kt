package com.cyrelor.android.modules.logger.file.di

import android.content.Context
import com.cyrelor.android.modules.dependency.injection.DependencyInitializer
import diagnostics.FileLoggerFactory
import filelogger.LoggerModule
import app.logging.api.LogSink
import app.value.ValueList

internal class FileLoggerInitializer : DependencyInitializer<LogSink> {

  /**
   * Fetched once when the initializer is constructed, and key always returns this same
   * instance.
   */
  private val loggerProvider: ValueList = LoggerModule.getProvider()

  override fun createDependency(context: Context): LogSink {
    // Builds a new logger on every call; caching, if any, is left to the caller.
    return FileLoggerFactory.createLogger(context)
  }

  override val key: ValueList get() = loggerProvider
}
