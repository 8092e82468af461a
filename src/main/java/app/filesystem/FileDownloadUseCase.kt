/*
 * Downloads one stored file by its record id. It reads the file's sized record, fetches its DAG,
 * then fetches each child chunk in parallel batches, decrypts it and writes the plaintext in chunk
 * order into a new file in the download cache folder, reporting progress as it goes. createSession
 * is the entry point: it wraps the work in a trace and a child coroutine scope, and on failure
 * marks the entry cancelled or failed before rethrowing. The record and DAG for each work id are
 * shared through two concurrent maps, and both the success path and the failure path clear them.
 */
package app.filesystem

import android.content.Context
import app.account2.FileSystemEntryRepository
import app.crypto.BytesTransformer
import app.crypto.hashId
import app.error.ErrorStatusMapper
import app.dag.DagRepository
import app.event.AnalyticsEventTracker
import app.event.Event
import app.event.FileOperationMethod
import app.filesystem2.FileCache
import app.filesystem3.Dag2 as Dag
import app.filesystem3.MutableRecord2 as MutableRecord
import app.network.isUnknownHost
import app.result.unwrap
import app.sync2.MutableRecordSource
import app.block.repository.BlockRemoteRepository
import app.tracking.BackgroundServiceTracker
import com.cyrelor.android.modules.logger.di.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import time.stamp.TimestampProvider
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import kotlin.math.min

/**
 * Every dependency is a suspending provider that is called where it is used, so a single download
 * can call the same provider many times, for example cryptography once for each chunk written.
 */
class FileDownloadUseCase(
    private val analytics: suspend () -> AnalyticsEventTracker,
    private val cryptography: suspend () -> BytesTransformer,
    private val dagRepository: suspend () -> DagRepository,
    private val fileSystemEntryRepository: suspend () -> FileSystemEntryRepository,
    private val mutableRecordRepository: suspend () -> MutableRecordSource,
    private val blockRepository: suspend () -> BlockRemoteRepository,
    private val timeProvider: suspend () -> TimestampProvider,
) : CreateSessionTask {
    // Each download keeps its own record and DAG below, by work id, for the failure path. An
    // entry is missing when the failure comes before it is fetched.
    private val downloadRecords = ConcurrentHashMap<UUID, MutableRecord.SizedMutableRecord>()

    /**
     * Keyed by the same work id as downloadRecords and filled once the DAG is fetched; the failure
     * path reads it only to get the file extension.
     */
    private val downloadDags = ConcurrentHashMap<UUID, Dag.FileDag>()

    /**
     * Inner so that FileDownloadCoroutine can reach the outer repositories and both maps; it holds
     * no state of its own.
     */
    inner class DownloadContinuation {
        // scope is the coroutineScope opened in createSession, so the chunk fetches launched in it
        // fail and cancel together.
        inner class FileDownloadCoroutine(
            private val mutableRecordId: String,
            private val workId: UUID,
            private val context: Context,
            private val startTime: Long,
            private val method: FileOperationMethod,
            private val onProgress: suspend (Float) -> Unit,
            private val scope: CoroutineScope,
        ) {
            /**
             * The order matters. The record and DAG go into the maps before the later steps that
             * can fail, the old file is removed before the new one is created, and the database is
             * updated only after use has closed the stream. Any exception propagates to
             * createSession.
             */
            suspend fun invokeWithScope(tracker: BackgroundServiceTracker) {
                // This download's own record, read by the DAG lookup, file naming and analytics
                // below.
                val mutableRecord = mutableRecordRepository().getMutableRecord(mutableRecordId).unwrap() as MutableRecord.SizedMutableRecord
                // Stored right after the fetch, so a failure in the DAG fetch or any later step
                // still lets the failure event report the size.
                downloadRecords[workId] = mutableRecord
                tracker.putMetric("FILE_SIZE", mutableRecord.sizeInBytes)

                Log.v("[FILE_OPERATION] Get the DAG for mutable record id: $mutableRecordId for work id: $workId")

                // The DAG's children list the chunks in file order, and its name gives both the
                // created file's name and the extension sent to analytics.
                val dag = dagRepository().fetchBlockWithFallback(mutableRecord.contentId, mutableRecord.blockKey)
                downloadDags[workId] = dag

                Log.v("[FILE_OPERATION] Completed getting the DAG for mutable record id: $mutableRecordId for work id: $workId with ${dag.children.size} chunks.")

                // Any earlier copy of this record is removed before a new file is created.
                FileCache.DownloadFolder.deleteByName(context, mutableRecordId)

                Log.v("[FILE_OPERATION] Deleted any existing copy of the file for mutable record id: $mutableRecordId for work id: $workId")
                Log.v("[FILE_OPERATION] Creating new file in Filing Cabinet for mutable record id: $mutableRecordId for work id: $workId")

                val fileUri = FileCache.DownloadFolder.createFile(context, mutableRecordId, dag.name)

                Log.v("[FILE_OPERATION] Start writing chunks to file for mutable record id: $mutableRecordId for work id: $workId")

                // use closes the stream after the last write, and also when a fetch or a write
                // throws.
                context.contentResolver.openOutputStream(fileUri)?.use { out ->
                    val progress = AtomicReference(0f)
                    // Sets the progress step. With 4 chunks the step is 0.25, so progress reads
                    // 0.25, 0.5, 0.75 and then 1.0. With zero children no step is ever applied,
                    // and the completion block below sets progress to 1.
                    val chunkCount = dag.children.size.toFloat()
                    // A single chunk only advances the progress a little; the rest is set once it is written
                    val progressStep = if (chunkCount == 1f) 0.1f else 1 / chunkCount
                    Log.v("[FILE_OPERATION] Starting batched parallel download of mutable record id: $mutableRecordId with $chunkCount chunks.")
                    // With 25 chunks this is min(10, 25) = 10, giving batches of 10, 10 and 5.
                    // With 3 chunks it is 3. With 0 chunks it is max(1, 0) = 1, and chunked
                    // returns no batches.
                    val parallelism = max(1, min(DEFAULT_LIMIT, dag.children.size))
                    // withIndex keeps each chunk's position in the DAG, so results that complete
                    // out of order can still be written back in order.
                    val batches = dag.children.withIndex().chunked(parallelism)
                    Log.v("[FILE_OPERATION] Total batches to process: ${batches.size} with batch size: $parallelism for mutable record id: $mutableRecordId")
                    batches.forEachIndexed { batchIndex, batch ->
                        Log.v("[FILE_OPERATION] Starting batch $batchIndex of ${batches.size} with ${batch.size} chunks for mutable record id: $mutableRecordId")
                        // Each batch is fully awaited before the next one starts. This keeps at
                        // most parallelism fetches in flight and at most one batch of encrypted
                        // bytes in memory.
                        val chunks = batch.map { (index, chunk) ->
                            scope.async {
                                // Each child is resolved through its own record, which gives the
                                // block key and the content id whose bytes are fetched. The result
                                // pairs the key with the encrypted bytes. unwrap throws on
                                // failure, which fails awaitAll and the enclosing scope.
                                val bytes = mutableRecordRepository().getMutableRecord(chunk.mutableRecordId).unwrap().let { it.blockKey to blockRepository().fetchByAlias(it.contentId).unwrap() }
                                // Reported in completion order, not index order, so the value only
                                // ever counts how many chunks have finished.
                                onProgress(progress.updateAndGet { it + progressStep })
                                Log.v("[FILE_OPERATION] Downloaded chunk at index: $index from batch: $batchIndex for mutable record id: $mutableRecordId")
                                index to bytes
                            }
                        }.awaitAll()
                        Log.v("[FILE_OPERATION] Completed downloading batch $batchIndex, writing ${chunks.size} chunks to file for mutable record id: $mutableRecordId")
                        // Write each chunk to file in correct order
                        chunks.sortedBy { it.first }.forEach { (index, chunk) ->
                            Log.v("[FILE_OPERATION] Writing chunk at index: $index from batch: $batchIndex to file for mutable record id: $mutableRecordId")
                            // Decrypts with the chunk's own block key at write time, one chunk
                            // after another on this coroutine rather than inside the parallel
                            // fetches.
                            out.write(cryptography().run { chunk.second.decryptBlock(chunk.first) })
                            Log.v("[FILE_OPERATION] Successfully written chunk at index: $index from batch: $batchIndex to file for mutable record id: $mutableRecordId")
                        }
                        Log.v("[FILE_OPERATION] Completed writing batch $batchIndex to file for mutable record id: $mutableRecordId")
                    }
                    // Finish the progress and let its animation run when there is at most one chunk
                    if (chunkCount <= 1f) {
                        // With one chunk, progress reads 0.1 after the fetch and then jumps to 1.
                        val completed = progress.updateAndGet { 1f }
                        onProgress(completed)
                        // Keeps the download running for one more second after it reports 1.
                        delay(1000L)
                        Log.v("[FILE_OPERATION] Completed single chunk download animation delay for mutable record id: $mutableRecordId")
                    }
                }

                Log.v("[FILE_OPERATION] Completed writing chunks to file for mutable record id: $mutableRecordId for work id: $workId")
                Log.v("[FILE_OPERATION] Setting the file path in database for mutable record id: $mutableRecordId for work id: $workId")

                // Stores the content URI string as the file's path before the entry is marked
                // successful.
                fileSystemEntryRepository().markFileDownloaded(mutableRecordId, fileUri.toString())

                Log.v("[FILE_OPERATION] Marking file as download success in database for mutable record id: $mutableRecordId for work id: $workId")

                fileSystemEntryRepository().markDownloadSuccess(mutableRecordId)

                // Whole seconds since startTime on the system clock. For example, a start of 1_000
                // and a current time of 3_500 gives 2.
                val duration = accessDelayMillis(startTime)

                // The event reports the DAG name's extension, the hashed record id, a file count
                // of 1 and the record's size.
                analytics().track(
                    Event.FileDownload.FileDownloaded.Success(
                        duration,
                        fileExtension(dag),
                        hashId(mutableRecordId, cryptography()),
                        method,
                        1,
                        mutableRecord.sizeInBytes,
                    ),
                )

                Log.v("[FILE_OPERATION] Tracked file download success event for mutable record id: $mutableRecordId for work id: $workId.")
                tracker.putAttribute("RESULT", "SUCCESS")
                // Reached only when every step above has succeeded; a throw earlier leaves these
                // entries for createSession to remove.
                downloadRecords.remove(workId)
                downloadDags.remove(workId)
                Log.i("[FILE_OPERATION] Completed file download usecase of mutable record id: $mutableRecordId for work id: $workId with duration seconds: $duration")
            }
        }
    }

    override suspend fun createSession(
        context: Context,
        mutableRecordId: String,
        fileBatchId: String,
        method: FileOperationMethod,
        block: suspend (Float) -> Unit,
        workId: UUID
    ) {
        withTrace(
            requestStartLog = "[FILE_OPERATION] Starting file download usecase of mutable record id: ${mutableRecordId}, method: $method for work id: $workId",
            requestSuccessfulLog = "[FILE_OPERATION] Completed file download usecase of mutable record id: ${mutableRecordId} for work id: $workId",
            requestFailedLog = "[FILE_OPERATION] File download usecase of mutable record id: ${mutableRecordId} for work id: $workId failed"
        ) {
            val startTimeInMillis = timeProvider().timestampMillis()
            // runCatching catches every Throwable, cancellation included, which is handled first
            // below. coroutineScope waits for all chunk coroutines and rethrows the first failure
            // among them.
            runCatching {
                coroutineScope {
                    downloadFile(
                        fileId = mutableRecordId,
                        workId = workId,
                        context = context,
                        startTimeInMillis,
                        method = method,
                        block = block,
                    )
                }
            }.getOrElse {
                // Both entries are removed before any branching, so every failure path clears this
                // work id. Either entry can be null if the failure came before it was stored.
                val failedRecord = downloadRecords.remove(workId)
                val failedDag = downloadDags.remove(workId)
                when (it) {
                    is CancellationException -> {
                        Log.i("[FILE_OPERATION] Completed and failed file download usecase of mutable record id: $mutableRecordId for work id: $workId was cancelled.")
                        // A cancellation marks the entry cancelled and rethrows at once, with no
                        // error status and no analytics event.
                        fileSystemEntryRepository().markDownloadCancelled(mutableRecordId)
                        throw it
                    }
                    else -> {}
                }
                // Any other error is turned into a status that is stored with the failure.
                val status = ErrorStatusMapper.from(it)
                val message = it.localizedMessage ?: ""
                Log.v("[FILE_OPERATION] Determined error status $status for mutable record id: $mutableRecordId for work id: $workId due to error: $message")
                fileSystemEntryRepository().markDownloadFailed(mutableRecordId, status)
                Log.v("[FILE_OPERATION] Marked file as download failure in database for mutable record id: $mutableRecordId for work id: $workId with status: $status")

                // An unknown host error still marks the entry failed, but rethrows before the
                // analytics event is sent.
                if (isUnknownHost(it)) {
                    Log.v("[FILE_OPERATION] File download failed due to network issue - UnknownHostException - for file $mutableRecordId.", it)
                    throw it
                }

                // Whole seconds, measured with timeProvider, the same clock that produced
                // startTimeInMillis.
                val durationSec = delayMillis(startTimeInMillis)
                // The DAG is null when the failure came before this download fetched it.
                val parentPath = failedDag?.let { fileExtension(it) }
                analytics().track(
                    Event.FileDownload.FileDownloaded.Failure(
                        durationSec = durationSec,
                        fileExtension = parentPath,
                        fileId = hashId(mutableRecordId, cryptography()),
                        method = method,
                        numberOfFiles = 1,
                        sizeInBytes = failedRecord?.sizeInBytes,
                        reason = it.localizedMessage ?: "",
                    )
                )

                Log.i("[FILE_OPERATION] Completed and failed file download usecase of mutable record id: $mutableRecordId for work id: $workId")
                // Rethrown so that withTrace and the caller both see the failure.
                throw it
            }
        }
    }

    // Part of the name after the last dot, or null when the name has no dot.
    private fun fileExtension(dag: Dag.FileDag): String? {
        // For "report.v2.pdf" this yields "pdf". A name without a dot comes back unchanged,
        // so null is returned.
        val extension = dag.name.substringAfterLast(".")
        // A name that ends in a dot, such as "notes.", gives an empty string here rather than
        // null.
        return if (extension != dag.name) extension else null
    }

    // Seconds elapsed since the given start time.
    private suspend fun delayMillis(startTimeInMillis: Long): Long {
        val endTimeInMillis = timeProvider().timestampMillis()
        // Integer division truncates, so 2_999 ms counts as 2 seconds.
        return (endTimeInMillis - startTimeInMillis) / 1000
    }

    // Runs one download in the caller's scope, so its parallel chunk fetches are the scope's
    // children.
    private suspend fun CoroutineScope.downloadFile(
        fileId: String,
        workId: UUID,
        context: Context,
        startTimeInMillis: Long,
        method: FileOperationMethod,
        block: suspend (Float) -> Unit,
    ) = DownloadContinuation().FileDownloadCoroutine(fileId, workId, context, startTimeInMillis, method, block, this)
        .invokeWithScope(BackgroundServiceTracker("FILE_DOWNLOAD"))

    /**
     * Uses System.currentTimeMillis directly, and integer division drops any partial second.
     */
    private suspend fun accessDelayMillis(startTime: Long): Long =
        (System.currentTimeMillis() - startTime) / 1000

    private companion object {
        /**
         * The upper bound on chunk fetches running at once within one batch.
         */
        const val DEFAULT_LIMIT = 10
    }
}
