/*
 * Gives the folder view model's backup use case names to the app/work interfaces, so code written
 * against a use case name takes that interface directly; the aliases add no types and no
 * behaviour.
 */
package backup

import app.work.BatchUploader
import app.work.DeviceSetup
import app.work.FileEntrySource
import app.work.FileMover
import app.work.FolderCreator
import app.work.SessionRefresher
import app.work.ShareUpdater
import app.work.ThumbnailLoader
import app.work.TrashEmptier

/* The folder view model's backup use case names for the app/work implementations Routes binds. */
internal typealias DisablePhotoBackupUseCase = ThumbnailLoader
typealias EnablePhotoBackupUseCase = TrashEmptier
/**
 * Like DisablePhotoBackupUseCase, this alias is internal and can be named only inside its module;
 * the other aliases are public.
 */
internal typealias GetFileSystemContentUseCase = ShareUpdater
typealias GetFileSystemEntriesWithBackgroundWorkInfoFlowUseCase = FileEntrySource
typealias GetOngoingFileOperationCountByNameUseCase = FolderCreator
typealias GetOngoingPhotoBackupOperationIdsUseCase = SessionRefresher
typealias SchedulePhotosForBackupUseCase = DeviceSetup
typealias StartRenameUseCase = FileMover
typealias StartRetryFileUploadUseCase = BatchUploader
