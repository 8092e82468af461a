package app.work2

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.cyrelor.android.modules.work.manager.SendMobileContributionWorker
import com.cyrelor.android.modules.work.manager.StartDirectoryCreateWorker
import com.cyrelor.android.modules.work.manager.StartFileDownloadWorker
import com.cyrelor.android.modules.work.manager.StartFileUploadWorker
import com.cyrelor.android.modules.work.manager.StartMoveToTrashWorker
import com.cyrelor.android.modules.work.manager.StartMoveWorker
import com.cyrelor.android.modules.work.manager.StartRemoveFromTrashWorker
import com.cyrelor.android.modules.work.manager.StartRenameWorker
import com.cyrelor.android.modules.work.manager.StartRestoreFromTrashWorker
import com.cyrelor.android.modules.work.manager.pelrilor.EnablePelriLorWorker
import com.cyrelor.android.modules.work.manager.pelrilor.PelriLorFileUploadWorker
import com.cyrelor.android.modules.work.manager.pelrilor.PelriLorSchedulerWorker
import qd.l_2

/**
 * A factory for creating workers with injected dependencies.
 *
 * This allows workers to receive dependencies through their constructors.
 */
internal class AppWorkerFactory(
    private val deletePendingLocalPelriLorFilesUseCase: l_2,
    private val fileDownloadExceptionClassifier: l_2,
    private val fileUploadExceptionClassifier: l_2,
    private val getInflatedFileSystemEntryAndAllDetailUseCase: l_2,
    private val schedulePhotosForBackupUseCaseInternal: l_2,
    private val sendMobileContributionUseCase: l_2,
    private val setPelriLorDirectoryMutableRecordIdInUserProfileUseCase: l_2,
    private val startDirectoryCreateUseCaseInternal: l_2,
    private val startFileDownloadUseCase: l_2,
    private val startFileUploadUseCaseInternal: l_2,
    private val startMoveToTrashUseCase: l_2,
    private val startMoveUseCase: l_2,
    private val startRemoveFromTrashUseCase: l_2,
    private val startRenameUseCaseInternal: l_2,
    private val startRestoreFromTrashUseCase: l_2,
) : WorkerFactory() {
    /**
     * Every dependency has type l_2, so swapping two arguments in a branch below still compiles;
     * check each order against the worker's constructor. Unlisted names return null, and
     * WorkManager then tries its own reflective creation, which needs a (Context,
     * WorkerParameters) constructor. The same instances go to every worker built, so one shared by
     * several branches may be used by concurrent workers.
     */
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? = when (workerClassName) {
        // WorkManager passes the class's binary name, which equals the canonical name only for
        // top-level classes, so a nested worker class would never match.
        EnablePelriLorWorker::class.java.canonicalName ->
            EnablePelriLorWorker(
                appContext,
                workerParameters,
                setPelriLorDirectoryMutableRecordIdInUserProfileUseCase,
                startDirectoryCreateUseCaseInternal,
            )

        // Gets the same upload classifier and use case instances as StartFileUploadWorker.
        PelriLorFileUploadWorker::class.java.canonicalName ->
            PelriLorFileUploadWorker(
                appContext,
                workerParameters,
                deletePendingLocalPelriLorFilesUseCase,
                fileUploadExceptionClassifier,
                getInflatedFileSystemEntryAndAllDetailUseCase,
                startFileUploadUseCaseInternal,
            )

        PelriLorSchedulerWorker::class.java.canonicalName ->
            PelriLorSchedulerWorker(
                appContext,
                workerParameters,
                schedulePhotosForBackupUseCaseInternal,
            )

        SendMobileContributionWorker::class.java.canonicalName ->
            SendMobileContributionWorker(
                appContext,
                workerParameters,
                sendMobileContributionUseCase,
            )

        // startDirectoryCreateUseCaseInternal is also handed to EnablePelriLorWorker.
        StartDirectoryCreateWorker::class.java.canonicalName ->
            StartDirectoryCreateWorker(
                appContext,
                workerParameters,
                startDirectoryCreateUseCaseInternal,
            )

        // Shares getInflatedFileSystemEntryAndAllDetailUseCase with both upload workers; only the
        // classifier and the start use case differ.
        StartFileDownloadWorker::class.java.canonicalName ->
            StartFileDownloadWorker(
                appContext,
                workerParameters,
                fileDownloadExceptionClassifier,
                getInflatedFileSystemEntryAndAllDetailUseCase,
                startFileDownloadUseCase,
            )

        StartFileUploadWorker::class.java.canonicalName ->
            StartFileUploadWorker(
                appContext,
                workerParameters,
                fileUploadExceptionClassifier,
                getInflatedFileSystemEntryAndAllDetailUseCase,
                startFileUploadUseCaseInternal,
            )

        StartMoveToTrashWorker::class.java.canonicalName ->
            StartMoveToTrashWorker(
                appContext,
                workerParameters,
                startMoveToTrashUseCase,
            )

        StartMoveWorker::class.java.canonicalName ->
            StartMoveWorker(
                appContext,
                workerParameters,
                startMoveUseCase,
            )

        StartRemoveFromTrashWorker::class.java.canonicalName ->
            StartRemoveFromTrashWorker(
                appContext,
                workerParameters,
                startRemoveFromTrashUseCase,
            )

        StartRenameWorker::class.java.canonicalName ->
            StartRenameWorker(
                appContext,
                workerParameters,
                startRenameUseCaseInternal,
            )

        StartRestoreFromTrashWorker::class.java.canonicalName ->
            StartRestoreFromTrashWorker(
                appContext,
                workerParameters,
                startRestoreFromTrashUseCase,
            )

        else -> null
    }
}
