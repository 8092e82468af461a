/*
 * Starts a file download by handing the file task runner a FileBatchDownloadLambda under the
 * file's mutable record id. That lambda is built from this object's settings and the caller's
 * coroutine scope.
 */
package app.filesystem

import android.content.Context
import app.download.DownloadFile
import kotlinx.coroutines.CoroutineScope
import java.util.UUID

internal class FileDownloadLambda(
    private val fileDownloadUseCase: FileDownloadUseCase,
    private val mutableRecordId: String,
    private val workId: UUID,
    private val context: Context,
    private val timeoutMillis: Long,
    private val chunk: DownloadFile,
    private val progressUpdate: suspend (Float) -> Unit,
) {
    suspend fun invoke(scope: CoroutineScope) {
        // getFileTaskRunner() returns a provider, and invoke() obtains the runner before run is
        // called.
        fileDownloadUseCase.getFileTaskRunner().invoke().run(
            mutableRecordId,
            FileBatchDownloadLambda(
                fileDownloadUseCase,
                mutableRecordId,
                workId,
                context,
                timeoutMillis,
                chunk,
                progressUpdate,
                scope,
            ),
        )
    }
}
