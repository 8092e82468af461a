/*
 * Zips recent log files: the files are collected first and then passed to createLogsZip with a
 * size cap. Both steps run under one mutex.
 */
package app.filesystem

import android.content.Context
import android.net.Uri
import app.logging.api.withTrace
import com.cyrelor.android.modules.logger.di.Log
import diagnostics.LogFileCollectorApi
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

public class RecentLogsZipper(
    private val logManager: suspend () -> LogFileCollectorApi,
    private val mutex: Mutex = Mutex(),
) : UnlockTask {
    override suspend fun unlock(context: Context): Uri = withTrace(
        startMessage = "[LOGS] Generating recent logs zip file...",
        successMessage = "[LOGS] Completed generating recent logs zip file.",
        errorMessage = "[LOGS] Failed to generate recent logs zip file.",
    ) {
        // A call that arrives while another holds the mutex waits here, so a second zip starts
        // only after the first finishes.
        mutex.withLock() {
            val recentLogs = logManager().collectRecentLogFiles(context)
            Log.i("[LOGS] Found ${recentLogs.size} recent log files to include in zip.")
            logManager().createLogsZip(
                context = context,
                files = recentLogs,
                maxBytes = MAX_DIRECTORY_SIZE_BYTES,
            )
        }
    }

    private companion object {
        /**
         * 25 × 1024 × 1024 = 26,214,400 bytes, passed as maxBytes.
         */
        private const val MAX_DIRECTORY_SIZE_BYTES = 25L * 1024L * 1024L
    }
}
