/*
 * Wraps upload and download work in Firebase Performance custom traces. Each method starts a named
 * trace and attaches the file id, plus a size where one is given. It then runs the caller's block
 * with a listener that writes further attributes and metrics into that same trace. The trace is
 * stopped in a finally block whether the block returns or throws.
 */
package app.tracing

import com.google.firebase.Firebase
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.perf.performance

class FileTraceReporter : TraceReporter {
    companion object {
        // Forwards attributes and metrics reported by the traced block to the trace.
        private fun newTraceListener(trace: Trace) = object : TraceListener {
            override fun attribute(name: String, value: String) {
                trace.putAttribute(name, value)
            }

            override fun metric(name: String, value: Long) {
                trace.putMetric(name, value)
            }
        }
    }

    override suspend fun <T> chunkUpload(
        chunkSize: Long,
        fileRemoteId: String,
        block: suspend (TraceListener) -> T
    ): T {
        val trace = Firebase.performance.newTrace("CHUNK_UPLOAD")
        trace.start()
        try {
            trace.putAttribute("FILE_REMOTE_ID", fileRemoteId)
            // The chunk size is stored as a metric rather than an attribute, so the trace records
            // it as a number.
            trace.putMetric("CHUNK_SIZE", chunkSize)

            return block(newTraceListener(trace))
        } finally {
            // Stopping in finally means a block that throws still has its elapsed time recorded,
            // and the exception then reaches the caller unchanged.
            trace.stop()
        }
    }

    override suspend fun <T> chunkDownload(
        fileRemoteId: String, block: suspend (TraceListener) -> T
    ): T {
        val trace = Firebase.performance.newTrace("CHUNK_DOWNLOAD")
        trace.start()
        try {
            trace.putAttribute("FILE_REMOTE_ID", fileRemoteId)

            return block(newTraceListener(trace))
        } finally {
            trace.stop()
        }
    }

    override suspend fun <T> fileUpload(
        fileRemoteId: String, fileSize: Long, block: suspend (TraceListener) -> T
    ): T {
        val trace = Firebase.performance.newTrace("FILE_UPLOAD")
        trace.start()
        try {
            trace.putAttribute("FILE_REMOTE_ID", fileRemoteId)
            // RESULT starts as FAILURE and stays that way unless the block overwrites it through
            // the listener's attribute call, so a block that throws before doing so is recorded as
            // a failure.
            trace.putAttribute("RESULT", "FAILURE")
            trace.putMetric("FILE_SIZE", fileSize)

            return block(newTraceListener(trace))
        } finally {
            trace.stop()
        }
    }

    override suspend fun <T> fileDownload(
        fileRemoteId: String, block: suspend (TraceListener) -> T
    ): T {
        val trace = Firebase.performance.newTrace("FILE_DOWNLOAD")
        trace.start()
        try {
            trace.putAttribute("FILE_REMOTE_ID", fileRemoteId)
            trace.putAttribute("RESULT", "FAILURE")

            return block(newTraceListener(trace))
        } finally {
            trace.stop()
        }
    }
}
