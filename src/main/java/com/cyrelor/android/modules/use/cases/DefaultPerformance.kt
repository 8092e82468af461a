/*
 * Times upload work without changing its result. Each method runs the given block, measures it
 * with measureTimedValue, logs the size, id and duration at verbose level, and returns the block's
 * value. A block that throws logs nothing, and its exception propagates.
 */
package com.cyrelor.android.modules.use.cases

import app.upload.chunker.UploadChunker
import com.cyrelor.android.modules.logger.di.Log
import kotlin.time.measureTimedValue

/** Chunks of 4 MiB by default; logs how long the upload and each block took. */
class DefaultPerformance(override val chunkSize: Int = 4 * 1024 * 1024) : UploadChunker {
    override suspend fun <T> upload(remoteId: String, sizeInBytes: Long, block: suspend () -> T): T {
        val (value, duration) = measureTimedValue { block() }
        Log.v("[PERFORMANCE] Upload of $sizeInBytes bytes for $remoteId took $duration.")
        return value
    }

    override suspend fun <T> uploadBlock(sizeInBytes: Long, nodeId: String, block: suspend () -> T): T {
        val (value, duration) = measureTimedValue { block() }
        Log.v("[PERFORMANCE] Block of $sizeInBytes bytes for $nodeId took $duration.")
        return value
    }
}
