/*
 * Maps the worker class name that WorkManager hands over to a constructor call for one of twelve
 * workers, passing each the app context, its WorkerParameters and the dependency providers it
 * needs. The factory holds fifteen suspend provider functions and never invokes any of them
 * itself; each worker receives the functions and decides when to build its dependency. The
 * incoming name is compared against each worker's canonical class name in turn, and the first
 * equal branch wins. Every one of the fifteen providers reaches at least one worker.
 */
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
import app.filesystem.ApplySettingsTask
import app.filesystem.ConfigureAccountTask
import app.filesystem.CreateSessionTask
import app.filesystem.DeleteFileTask
import app.filesystem.DownloadFileTask
import app.filesystem.EnqueueTask
import app.filesystem.ErrorMatcher
import app.filesystem.FilterTask
import app.filesystem.LookupTask
import app.pelrilor.Scheduler
import app.filesystem.FileMover
import app.filesystem.RecordSelector
import app.filesystem.RemoveTask
import app.filesystem.RestoreTask

/**
 * A factory for creating workers with injected dependencies.
 *
 * This allows workers to receive dependencies through their constructors.
 */
internal class AppWorkerFactory(
    private val deletePendingLocalPelriLorFilesUseCase: suspend () -> FilterTask,
    private val fileDownloadExceptionClassifier: suspend () -> ErrorMatcher,
    private val fileUploadExceptionClassifier: suspend () -> ErrorMatcher,
    private val getInflatedFileSystemEntryAndAllDetailUseCase: suspend () -> ApplySettingsTask,
    private val schedulePhotosForBackupUseCaseInternal: suspend () -> Scheduler,
    private val sendMobileContributionUseCase: suspend () -> RestoreTask,
    private val setPelriLorDirectoryMutableRecordIdInUserProfileUseCase: suspend () -> LookupTask,
    private val startDirectoryCreateUseCaseInternal: suspend () -> ConfigureAccountTask,
    private val startFileDownloadUseCase: suspend () -> CreateSessionTask,
    private val startFileUploadUseCaseInternal: suspend () -> EnqueueTask,
    private val startMoveToTrashUseCase: suspend () -> RemoveTask,
    private val startMoveUseCase: suspend () -> FileMover,
    private val startRemoveFromTrashUseCase: suspend () -> RecordSelector,
    private val startRenameUseCaseInternal: suspend () -> DownloadFileTask,
    private val startRestoreFromTrashUseCase: suspend () -> DeleteFileTask,
) : WorkerFactory() {
    /**
     * Unlisted names return null, and
     * WorkManager then tries its own reflective creation, which needs a (Context,
     * WorkerParameters) constructor. The same instances go to every worker built, so one shared by
     * several branches may be used by concurrent workers.
     */
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? = when (workerClassName) {
        // Matching uses canonicalName, which equals the class name WorkManager records for a
        // request only when the worker is a top-level class, so these branches rely on that.
        EnablePelriLorWorker::class.java.canonicalName ->
            EnablePelriLorWorker(
                appContext,
                workerParameters,
                setPelriLorDirectoryMutableRecordIdInUserProfileUseCase,
                startDirectoryCreateUseCaseInternal,
            )

        // Only this branch receives deletePendingLocalPelriLorFilesUseCase. Its other three
        // providers also go to StartFileUploadWorker, and
        // getInflatedFileSystemEntryAndAllDetailUseCase also goes to StartFileDownloadWorker.
        PelriLorFileUploadWorker::class.java.canonicalName ->
            PelriLorFileUploadWorker(
                appContext,
                workerParameters,
                deletePendingLocalPelriLorFilesUseCase,
                fileUploadExceptionClassifier,
                getInflatedFileSystemEntryAndAllDetailUseCase,
                startFileUploadUseCaseInternal,
            )

        // The providers follow the context and parameters as positional arguments, so their order
        // in every branch must match the worker's constructor parameter order.
        PelriLorSchedulerWorker::class.java.canonicalName ->
            PelriLorSchedulerWorker(
                appContext,
                workerParameters,
                schedulePhotosForBackupUseCaseInternal,
            )

        // sendMobileContributionUseCase is typed as a RestoreTask provider, and this is the only
        // branch that passes it on.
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

        // The download worker gets its own fileDownloadExceptionClassifier, but it shares
        // getInflatedFileSystemEntryAndAllDetailUseCase with both upload workers.
        StartFileDownloadWorker::class.java.canonicalName ->
            StartFileDownloadWorker(
                appContext,
                workerParameters,
                fileDownloadExceptionClassifier,
                getInflatedFileSystemEntryAndAllDetailUseCase,
                startFileDownloadUseCase,
            )

        // Receives the same providers in the same order as PelriLorFileUploadWorker, except for
        // deletePendingLocalPelriLorFilesUseCase, so a signature change to a shared provider
        // affects both upload workers.
        StartFileUploadWorker::class.java.canonicalName ->
            StartFileUploadWorker(
                appContext,
                workerParameters,
                fileUploadExceptionClassifier,
                getInflatedFileSystemEntryAndAllDetailUseCase,
                startFileUploadUseCaseInternal,
            )

        // From here to the else, each worker takes exactly one provider that no other branch
        // receives.
        StartMoveToTrashWorker::class.java.canonicalName ->
            StartMoveToTrashWorker(
                appContext,
                workerParameters,
                startMoveToTrashUseCase,
            )

        // startMoveUseCase supplies a FileMover, which is passed through without being called
        // here.
        StartMoveWorker::class.java.canonicalName ->
            StartMoveWorker(
                appContext,
                workerParameters,
                startMoveUseCase,
            )

        // startRemoveFromTrashUseCase yields a RecordSelector, which is forwarded as is.
        StartRemoveFromTrashWorker::class.java.canonicalName ->
            StartRemoveFromTrashWorker(
                appContext,
                workerParameters,
                startRemoveFromTrashUseCase,
            )

        // startRenameUseCaseInternal yields a DownloadFileTask, and the worker rather than this
        // factory decides whether and when to invoke it.
        StartRenameWorker::class.java.canonicalName ->
            StartRenameWorker(
                appContext,
                workerParameters,
                startRenameUseCaseInternal,
            )

        // Adding a worker means adding a branch before the else, plus a constructor parameter here
        // for any new provider it needs.
        StartRestoreFromTrashWorker::class.java.canonicalName ->
            StartRestoreFromTrashWorker(
                appContext,
                workerParameters,
                startRestoreFromTrashUseCase,
            )

        else -> null
    }
}
