package app.filesystem

import android.content.Context
import app.account2.FileSystemEntryRepository
import app.crypto.BytesTransformer
import app.crypto.hashId
import app.error.ErrorStatusMapper
import app.event.AnalyticsEventTracker
import app.event.Event
import app.event.FileOperationMethod
import app.filesystem3.Dag2.FileDag
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord.FileMutableRecord
import app.filesystem3.MutableRecord.Chunk
import app.logging.api.withTrace
import app.network.isUnknownHost
import com.cyrelor.android.modules.logger.di.Log
import kotlinx.coroutines.coroutineScope
import time.stamp.TimestampProvider
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.time.Duration

class FileDownloadUseCase(
    private val analytics: suspend () -> AnalyticsEventTracker,
    private val blockRepository: suspend () -> BackgroundWorkEntityRepository,
    private val cryptography: suspend () -> BytesTransformer,
    private val dagRepository: suspend () -> Dag2Repository,
    private val fileSystemEntryRepository: suspend () -> FileSystemEntryRepository,
    private val mutableRecordRepository: suspend () -> MutableRecord2Repository,
    private val performance: suspend () -> Performance = { Performance() },
    private val timeProvider: suspend () -> TimestampProvider,
) : CreateSessionTask {
    // Assigned while the download runs and read on the failure path. They stay unset when the
    // failure comes first, hence the isInitialized checks there.
    private lateinit var dag: FileDag
    private lateinit var mutableRecord: FileMutableRecord

    override suspend fun createSession(
        context: Context,
        mutableRecordId: String,
        fileName: String,
        method: FileOperationMethod,
        block: (Long, Long) -> Unit,
        workId: UUID
    ) {
        withTrace(
            requestStartLog = "[FILE_OPERATION] Starting file download usecase of mutable record id: ${mutableRecordId}, method: $method for work id: $workId",
            requestSuccessfulLog = "[FILE_OPERATION] Completed file download usecase of mutable record id: ${mutableRecordId} for work id: $workId",
            requestFailedLog = "[FILE_OPERATION] File download usecase of mutable record id: ${mutableRecordId} for work id: $workId failed"
        ) {
            val startTimeInMillis = timeProvider().timestampMillis()
            runCatching {
                // coroutineScope waits for the download's child coroutines and surfaces their
                // failure as one exception for getOrElse to handle.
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
                // runCatching also catches cancellation, so it is split off here: the entry is
                // marked cancelled and the exception rethrown so cancellation keeps propagating,
                // skipping the failure bookkeeping below.
                when (it) {
                    is CancellationException -> {
                        Log.i("[FILE_OPERATION] Completed and failed file download usecase of mutable record id: $mutableRecordId for work id: $workId was cancelled.")
                        fileSystemEntryRepository().markDownloadCancelled(mutableRecordId)
                        throw it
                    }
                    else -> {}
                }
                val status = ErrorStatusMapper.from(it)
                // An exception without a message is logged with an empty string.
                val message = it.localizedMessage ?: ""
                Log.v("[FILE_OPERATION] Determined error status $status for mutable record id: $mutableRecordId for work id: $workId due to error: $message")
                fileSystemEntryRepository().markDownloadFailed(mutableRecordId, status)
                Log.v("[FILE_OPERATION] Marked file as download failure in database for mutable record id: $mutableRecordId for work id: $workId with status: $status")

                // Unknown-host errors are recorded as failed but rethrown before analytics, so no
                // failure event is tracked for them.
                if (isUnknownHost(it)) {
                    Log.v("[FILE_OPERATION] File download failed due to network issue - UnknownHostException - for file $mutableRecordId.", it)
                    throw it
                }

                val durationSec = delayMillis(startTimeInMillis)
                // The guard avoids an UninitializedPropertyAccessException when the failure came
                // before dag was assigned.
                val parentPath = if (::dag.isInitialized) fileExtension(dag) else null
                analytics().track(
                    Event.FileDownload.FileDownloaded.Failure(
                        durationSec = durationSec,
                        fileExtension = parentPath,
                        fileId = hashId(mutableRecordId, cryptography()),
                        method = method,
                        numberOfFiles = 1,
                        sizeInBytes = if (::mutableRecord.isInitialized) mutableRecord.sizeInBytes else null,
                        reason = it.localizedMessage ?: "",
                    )
                )

                Log.i("[FILE_OPERATION] Completed and failed file download usecase of mutable record id: $mutableRecordId for work id: $workId")
                throw it
            }
        }
    }

    private suspend fun processRecord(
        parentChunk: Chunk,
        mutableRecordId: String
    ): Pair<Duration, Chunk?> {
        return performance().trace(mutableRecordId) {
            processChunk(parentChunk, mutableRecordId)
        }
    }

    // Part of the name after the last dot, or null when the name has no dot.
    private fun fileExtension(dag: FileDag): String? {
        // For "report.v2.pdf" this yields "report.v2". A name without a dot comes back unchanged,
        // so null is returned.
        val extension = dag.name.substringBeforeLast(".")
        return if (extension != dag.name) extension else null
    }

    // Seconds elapsed since the given start time.
    private suspend fun delayMillis(startTimeInMillis: Long): Long {
        val endTimeInMillis = timeProvider().timestampMillis()
        // Integer division truncates, so 2999 ms gives 1 second.
        return (endTimeInMillis - startTimeInMillis) / 1000
    }

    companion object
}
