/*
 * Sends log calls to Android's logcat, mapping each of the five levels to the matching
 * android.util.Log call, with and without a throwable. Every call uses the single TAG constant,
 * and the class keeps no state of its own.
 */
package consolelogger

import android.util.Log
import app.logging.api.LogSink

/**
 * Writes every level to logcat under one tag.
 */
class ConsoleLogger : LogSink {

    override fun verbose(message: String) {
        Log.v(TAG, message)
    }

    /**
     * In the throwable overloads, Log prints the throwable's stack trace after the message.
     */
    override fun verbose(message: String, throwable: Throwable) {
        Log.v(TAG, message, throwable)
    }

    override fun debug(message: String) {
        Log.d(TAG, message)
    }

    override fun debug(message: String, throwable: Throwable) {
        Log.d(TAG, message, throwable)
    }

    override fun info(message: String) {
        Log.i(TAG, message)
    }

    override fun info(message: String, throwable: Throwable) {
        Log.i(TAG, message, throwable)
    }

    override fun warn(message: String) {
        Log.w(TAG, message)
    }

    override fun warn(message: String, throwable: Throwable) {
        Log.w(TAG, message, throwable)
    }

    override fun error(message: String) {
        Log.e(TAG, message)
    }

    override fun error(message: String, throwable: Throwable) {
        Log.e(TAG, message, throwable)
    }

    companion object {
        /**
         * Every message shares this tag, so filtering logcat by it shows all of this sink's
         * output.
         */
        private const val TAG = "HiveDisk"
    }
}
