/*
 * Gives the folder view model's use-case names to task types by typealias, and converts between
 * the screen's layout mode and the stored view mode. An alias is only a new name, so each use case
 * and its task are the same type. Stored view modes that are null become list mode; any other
 * value is converted by ViewModeMapper.
 */
package usecase

import app.filesystem.AcquireTask
import app.filesystem.ApplyChangeTask
import app.filesystem.BuildRequestTask
import app.filesystem.CleanupTask
import app.filesystem.ConnectTask
import app.filesystem.FetchStatusTask
import app.filesystem.FileDownloadStopTask
import app.filesystem.FileSystemInflater
import app.filesystem.FlushTask
import app.filesystem.HandleEventTask
import app.filesystem.InitializeTask
import app.filesystem.LoginTask
import app.filesystem.PauseTask
import app.filesystem.PollTask
import app.filesystem.PrepareTask
import app.filesystem.ResolveTask
import app.filesystem.ResumeUploadTask
import app.filesystem.SetDelayTask
import app.filesystem.StartUploadTask
import app.filesystem.UploadAllTask
import app.filesystem.VerifyTask
import app.filesystem.WarmUpTask
import app.filesystem.ViewModeMapper
import app.filesystem3.ViewModeSettings
import app.typography.LayoutMode

/*
 * The folder view model's use case names for the implementations ProvidersModule binds (each one
 * implements its task interface under a scrambled method name; pelrilor/PelriLorUseCaseCalls.kt
 * gives them the view model's `invoke`).
 */
typealias CheckLocalWorkspaceUseCase = PollTask
/**
 * Changing an alias target changes which task type the view model gets under that name, without
 * touching any other code.
 */
typealias CheckRemoteUserProfileUseCase = VerifyTask
typealias DiscardFailedFileUploadUseCase = BuildRequestTask
typealias GetAccountUseCase = FetchStatusTask
typealias GetCurrentVolumeLocallyUseCase = CleanupTask
typealias GetFileSortingUseCase = PauseTask
typealias GetFileSystemParentUseCase = ResumeUploadTask
typealias GetPhotoBackupFileSystemPointerUseCase = SetDelayTask
typealias GetPhotoBackupSettingsFlowUseCase = AcquireTask
typealias GetPresentationModeUseCase = ResolveTask
typealias InflateFileSystemEntriesUseCase = FileSystemInflater
typealias MakeFilesOnlineOnlyUseCase = UploadAllTask
typealias RefreshAccountUseCase = ConnectTask
typealias RefreshFilesAndFoldersUseCase = StartUploadTask
typealias RefreshWorkspaceUseCase = FlushTask
typealias StopFileDownloadUseCase = FileDownloadStopTask
typealias StopMoveToTrashUseCase = InitializeTask
typealias StopMoveUseCase = WarmUpTask
typealias StopPhotoBackupFileUploadUseCase = LoginTask
typealias StopPhotoBackupUseCase = PrepareTask
typealias UpdateFileSortingUseCase = ApplyChangeTask
/**
 * Like every alias here, this name adds no behaviour of its own.
 */
typealias UpdatePresentationModeUseCase = HandleEventTask

/** The screen's layout mode as the stored view mode. */
fun LayoutMode.toDomain(): ViewModeSettings.ViewMode = when (this) {
    // The when has one branch for each LayoutMode and no else, so a new layout mode will not
    // compile until it is given a stored view mode.
    LayoutMode.GridMode -> ViewModeSettings.ViewMode.GRID
    LayoutMode.ListMode -> ViewModeSettings.ViewMode.LIST
}

/** The stored view mode as the screen's layout mode. */
fun ViewModeSettings.ViewMode?.toLayoutMode(): LayoutMode = if (this == null) LayoutMode.ListMode else ViewModeMapper.toLayoutType(this)
