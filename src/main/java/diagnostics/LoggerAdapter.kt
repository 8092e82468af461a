/*
 * Implements LogSink by turning each call into one table-style line and passing it to an SLF4J
 * logger. Every public method goes through logWith, which finds the calling code's stack frame and
 * formats it as a fixed-width tag cell. It joins that cell with the level emoji, the level label
 * and the message, then calls the matching logger method, with verbose mapped to trace. Failures
 * while building the tag are caught and logged, and the tag falls back to Unknown.
 */
package diagnostics

import app.logging.api.LogSink
import com.cyrelor.android.modules.logger.di.Log

class LoggerAdapter(private val logger: org.slf4j.Logger) : LogSink {
    override fun info(message: String) {
        logWith(INFO_LEVEL, message, null, ::logInfoMessage)
    }

    override fun info(message: String, throwable: Throwable) {
        logWith(INFO_LEVEL, message, throwable, ::logInfoWithThrowable)
    }

    override fun warn(message: String) {
        logWith(WARN_LEVEL, message, null, ::logWarnMessage)
    }

    override fun warn(message: String, throwable: Throwable) {
        logWith(WARN_LEVEL, message, throwable, ::logWarnWithThrowable)
    }

    override fun verbose(message: String) {
        logWith(VERBOSE_LEVEL, message, null, ::logTraceMessage)
    }

    override fun verbose(message: String, throwable: Throwable) {
        logWith(VERBOSE_LEVEL, message, throwable, ::logTraceWithThrowable)
    }

    override fun error(message: String) {
        logWith(ERROR_LEVEL, message, null, ::logErrorMessage)
    }

    override fun error(message: String, throwable: Throwable) {
        logWith(ERROR_LEVEL, message, throwable, ::logErrorWithThrowable)
    }

    override fun debug(message: String) {
        logWith(DEBUG_LEVEL, message, null, ::logDebugMessage)
    }

    override fun debug(message: String, throwable: Throwable) {
        logWith(DEBUG_LEVEL, message, throwable, ::logDebugWithThrowable)
    }

    /**
     * Each level pairs an emoji with a label. CELL_WIDTH is the padded width of the label column,
     * so VERBOSE (7 characters) gets one trailing space.
     */
    companion object {
        private val INFO_LEVEL = "🔵" to "INFO"
        private val WARN_LEVEL = "🟡" to "WARN"
        private val ERROR_LEVEL = "🔴" to "ERROR"
        private val VERBOSE_LEVEL = "⚪" to "VERBOSE"
        private val DEBUG_LEVEL = "🟣" to "DEBUG"
        private const val CELL_WIDTH = 8
    }

    /**
     * Parses a stack frame string such as com.example.Foo.bar(Foo.kt:42). The text inside the
     * parentheses, Foo.kt:42, has a colon, so the result is Foo:42, and the method returns
     * [Foo:42] padded to 30 characters. Otherwise the text after the last dot is used, and null or
     * a blank result gives [Unknown].
     */
    private fun formatTagCell(s: String?): String {
        var tag = "Unknown"
        try {
            if (s != null) {
                val header = s.removeSurrounding("[", "]")
                val contents = header.substringAfter("(").substringBefore(")")

                val formatted = when {
                    contents.isNotBlank() && contents.contains(":") -> {
                        val cls = contents.substringBefore(".")
                        val line = contents.substringAfter(":")
                        "$cls:$line"
                    }
                    else -> {
                        val fallback = header.substringAfterLast(".")
                        fallback.ifBlank { null }
                    }
                }
                tag = formatted ?: "Unknown"
            }
        } catch (cause: Throwable) {
            Log.e("Failed to format tag cell.", cause)
        }
        return truncateOrPad("[$tag]", 30)
    }

    private fun findCallerTag(): String? {
        return try {
            val stack = Thread.currentThread().stackTrace
            var callerIndex = -1
            // Walk from the bottom of the stack to the last logging frame; the caller is the frame right after it.
            for (i in stack.indices.reversed()) {
                val element = stack[i]
                val className = element.className
                if (className == com.cyrelor.android.modules.logger.di.Log::class.qualifiedName ||
                    className == LoggerAdapter::class.qualifiedName
                ) {
                    callerIndex = i
                    break
                }
            }

            // If no logging frame is found, callerIndex stays -1 and the first element of the
            // trace is used. If the logging frame is the last one, getOrNull returns null and the
            // tag becomes Unknown.
            val callerElement = stack.getOrNull(callerIndex + 1)
            callerElement?.toString()
        } catch (cause: Throwable) {
            Log.e("Failed to extract tag from stack trace.", cause)
            null
        }
    }

    private fun formatMessageCell(s: String): String = truncateOrPad(s, CELL_WIDTH)
    /**
     * padEnd(1) only pads an empty string, and every level emoji is already at least one character
     * long.
     */
    private fun formatLevelCell(s: String): String = s.padEnd(1)
    /**
     * Shortens long strings with an ellipsis that counts toward the width. With width 30, a
     * 40-character tag becomes its first 29 characters plus the ellipsis.
     */
    private fun truncateOrPad(s: String, width: Int, ellipsis: String = "…"): String {
        return when {
            s.length == width -> s
            s.length < width -> s.padEnd(width)
            width <= ellipsis.length -> s.take(width)
            else -> s.take(width - ellipsis.length) + ellipsis
        }
    }

    private fun formatPrefix(level: String, label: String): String =
        "${formatLevelCell(level)} ${formatMessageCell(label)}"

    private fun formatLogLine(level: String, tag: String, message: String): String =
        "| $level | $tag | $message"

    private fun logWith(
        level: Pair<String, String>,
        message: String,
        throwable: Throwable?,
        log: (String, Throwable?) -> Unit
    ) {
        val tagCell = formatTagCell(findCallerTag())
        val line = formatLogLine(formatPrefix(level.first, level.second), tagCell, message)
        log(line, throwable)
    }

    /**
     * Each helper has the (String, Throwable?) shape so logWith can take any of them. The plain
     * variants ignore the throwable argument.
     */
    private fun logInfoMessage(formatted: String, throwable: Throwable?) = logger.info(formatted)
    private fun logInfoWithThrowable(formatted: String, throwable: Throwable?) = logger.info(formatted, throwable)
    private fun logWarnMessage(formatted: String, throwable: Throwable?) = logger.warn(formatted)
    private fun logWarnWithThrowable(formatted: String, throwable: Throwable?) = logger.warn(formatted, throwable)
    private fun logTraceMessage(formatted: String, throwable: Throwable?) = logger.trace(formatted)
    private fun logTraceWithThrowable(formatted: String, throwable: Throwable?) = logger.trace(formatted, throwable)
    private fun logErrorMessage(formatted: String, throwable: Throwable?) = logger.error(formatted)
    private fun logErrorWithThrowable(formatted: String, throwable: Throwable?) = logger.error(formatted, throwable)
    private fun logDebugMessage(formatted: String, throwable: Throwable?) = logger.debug(formatted)
    private fun logDebugWithThrowable(formatted: String, throwable: Throwable?) = logger.debug(formatted, throwable)
}
