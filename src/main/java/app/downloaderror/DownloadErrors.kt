package app.downloaderror

import app.filesystem3.BackgroundWorkEntity.BackgroundWorkStatus
import app.modules.ModuleRegistry
import error.DownloadErrorManager
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update

/**
 * The downloads given up on (error.DownloadErrorManager's reports) that no screen has shown yet:
 * each stays until a screen listing its file acknowledges it (app.files.DownloadErrorCollector).
 */
object DownloadErrors {
    /** One failure: [id] names it for [acknowledge], [fileId] is the local id of the file [fileRemoteId]. */
    data class DownloadError(val id: String, val fileId: Long, val failure: BackgroundWorkStatus, val fileRemoteId: String)

    private val pending = MutableStateFlow<List<DownloadError>>(emptyList())

    /** Keeps a report under its file's local id; a file no longer stored is left out. */
    suspend fun record(report: DownloadErrorManager.Report) {
        val file = ModuleRegistry.settingsModule.get().findItem(report.fileRemoteId) ?: return
        pending.update { it + DownloadError(UUID.randomUUID().toString(), file.id, report.status, report.fileRemoteId) }
    }

    /**
     * The unacknowledged errors, each once to each collector, the oldest first. An error whose file
     * is no longer stored under its local id (deleted, or the data cleared since) is dropped: that
     * id may name another file by now.
     */
    val errors: Flow<DownloadError> = flow {
        val seen = HashSet<String>()
        pending.collect { list ->
            list.filter { seen.add(it.id) }.forEach {
                if (ModuleRegistry.settingsModule.get().findItem(it.fileRemoteId)?.id == it.fileId) emit(it) else acknowledge(it.id)
            }
        }
    }

    fun acknowledge(id: String) = pending.update { list -> list.filterNot { it.id == id } }
}
