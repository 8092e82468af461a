/*
 * Wires logback to write log events to a time-based rolling file in the logs folder and returns a
 * LoggerAdapter over the root logger. The encoder and rolling policy are started before the
 * appender, and the policy gets the appender as its parent before it starts. The appender then
 * goes on the root logger at level ALL, while the io.ktor logger is set to OFF.
 */
package diagnostics

import android.content.Context
import app.filesystem2.FileCache
import ch.qos.logback.classic.Level
import ch.qos.logback.classic.Logger
import ch.qos.logback.classic.LoggerContext
import ch.qos.logback.classic.encoder.PatternLayoutEncoder
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.rolling.RollingFileAppender
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy
import org.slf4j.LoggerFactory

object FileLoggerFactory {

    fun createLogger(context: Context): LoggerAdapter {
        val logsFolder = FileCache.LogsFolder
        logsFolder.ensureRootExists(context)

        val loggerContext = LoggerFactory.getILoggerFactory() as LoggerContext

        val encoder = PatternLayoutEncoder().apply {
            this.context = loggerContext
            this.pattern = "%d{yyyy-MM-dd'T'HH:mm:ss.SSS'Z', UTC} %msg%n"
            start()
        }

        val fileAppender = RollingFileAppender<ILoggingEvent>().apply {
            this.context = loggerContext
            this.name = "ROLLING"
            this.file = logsFolder.getLogFilePath(context)
            this.encoder = encoder
        }

        val rollingPolicy = TimeBasedRollingPolicy<ILoggingEvent>().apply {
            this.context = loggerContext
            this.fileNamePattern = logsFolder.getRollingLogPattern(context)
            this.maxHistory = logsFolder.MAX_LOG_FILES
            setParent(fileAppender)
            start()
        }

        // The policy is attached before start() so the appender begins with rollover in place, and
        // with pruning of files beyond maxHistory.
        fileAppender.rollingPolicy = rollingPolicy
        fileAppender.start()

        val logbackLogger = LoggerFactory.getLogger("ROOT") as Logger
        logbackLogger.level = Level.ALL
        logbackLogger.addAppender(fileAppender)

        (LoggerFactory.getLogger("io.ktor") as Logger).level = Level.OFF

        return LoggerAdapter(logbackLogger)
    }
}
