/*
 * Builds one folder's explorer by wiring FileExplorerViewModel's state flows and methods into
 * either the multi-select screen or FileExplorerScreenDefaulted. The folder's view model is built
 * from directoryId through its factory. ExplorerScrollMemory and NavigationViewModel are scoped to
 * the activity, so they outlive each folder's destination. Lifecycle events initialise, refresh
 * and track the view model, and a saveable flag picks which screen is drawn. Other screens are
 * reached by route strings built from app.backup.Route (moveRoute for moves) and handed to the
 * caller's onNavigateToRoute.
 */
package app.fileexplorer

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import app.explorer.multiselect.FileExplorerScreenMultiSelect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import app.files.FileExplorerViewModel
import app.filesystem3.Item
import app.scroll.ScrollState
import app.ui.explorer.PelriLorFirstTimeUserExperienceBottomSheet
import com.cyrelor.android.modules.ui.navigation.NavigationViewModel

/** The explorer's scroll positions, kept for the activity across the folders' destinations. */
class ExplorerScrollMemory : ViewModel() {
    /**
     * Created once per activity (see the activity-owned lookup below), so every folder's screen
     * shares this one ScrollState.
     */
    val scrollState = ScrollState()
}

/**
 * The stateful file explorer of one folder ([directoryId]; null is the workspace's volume, the
 * root): FileExplorerScreenDefaulted over the folder's FileExplorerViewModel. Navigation leaves
 * through the callbacks: [onNavigateToDirectory] opens a sub-folder, [onNavigateBack] returns
 * (restoring the scroll position kept when the folder was opened), [onNavigateToRoute] opens the
 * screens of the other areas by route (move, viewer, trash, referral link, sign-out). Until it is
 * accepted or dismissed once, the photo backup first-run sheet shows over it.
 */
@Composable
fun FileExplorerScreen(
    directoryId: Long?,
    bottomNavigationBar: @Composable () -> Unit,
    onNavigateBack: () -> Unit,
    onNavigateToDirectory: (Item.FolderItem) -> Unit,
    onNavigateToRoute: (String) -> Unit,
) {
    // The factory takes directoryId; null asks for the root volume's view model.
    val viewModel: FileExplorerViewModel = viewModel(factory = FileExplorerViewModel.factory(directoryId))
    // The activity is the owner, so this instance survives leaving a folder's destination. The
    // screen must be hosted in a ComponentActivity's context or the cast throws
    // ClassCastException.
    val scrollState = viewModel<ExplorerScrollMemory>(LocalContext.current as ComponentActivity).scrollState
    // Also activity-scoped with its own factory. Here it is used only to track navigation to the
    // referral link and trash screens from the default screen.
    val navigationViewModel = viewModel<NavigationViewModel>(LocalContext.current as ComponentActivity, factory = NavigationViewModel.factory)
    // Each collectAsState recomposes the screen on every new value. uiState feeds both screens and
    // the onboarding sheet.
    val uiState by viewModel.uiState.collectAsState()
    // The default screen's pending dialog or event, null when there is none; it is cleared through
    // consumeUiEvent.
    val uiEvent by viewModel.fileOperationState.collectAsState()
    // A download failure of a file listed here shows once no other dialog is up.
    val downloadErrorEvent by viewModel.downloadErrorEventState.collectAsState()
    // The multi-select screen's own pending event, cleared separately through
    // consumeMultiSelectEvent.
    val multiSelectEvent by viewModel.multiSelectEvent.collectAsState()
    // Only the root (null directoryId) hides back navigation; every sub-folder can go back.
    val canNavigateBack = directoryId != null
    // Multi-select replaces the folder's screen while on; a long press starts it with its entry selected.
    var isMultiSelect by rememberSaveable { mutableStateOf(false) }
    // Saved like the flag, so after a configuration change or process recreation multi-select
    // reopens with the same preselected entry. Only a long press in the default screen sets it.
    var initialSelectedId by rememberSaveable { mutableStateOf<String?>(null) }
    // Both screens send the chosen local ids to the move screen. For example, ids [4, 9] become
    // the route that moveRoute builds from Route.Move with an internal source.
    val onMoveClicked: (List<Long>) -> Unit = { ids -> onNavigateToRoute(moveRoute(ids)) }
    // The multi-select's send copy and the failed downloads' retry: download what is not local, then share all.
    val onSendCopy: (List<String>) -> Unit = viewModel::sendCopies

    // Called before the mode branch, so initialise, refresh and on-resume tracking apply in both
    // modes.
    HandleLifecycleEvent(
        onInitialise = viewModel::initialise,
        onRefresh = viewModel::refresh,
        onTrackOnResume = viewModel::trackOnResume,
    )

    // While multi-select is on, only the multi-select screen is drawn and the function returns
    // early. Neither the default screen nor the onboarding sheet shows then.
    if (isMultiSelect) {
        // The multi-select works on whole selections: discard and retry get its lists directly.
        // Its way to the trash skips the navigation tracking that the default screen does.
        FileExplorerScreenMultiSelect(
            bottomNavigationBar = bottomNavigationBar,
            consumeUiEvent = viewModel::consumeMultiSelectEvent,
            initialSelectedId = initialSelectedId,
            onChangePresentationMode = viewModel::updatePresentationMode,
            onDiscardFailedFileUpload = viewModel::discardFailedFileUpload,
            onDisableMultiSelect = { isMultiSelect = false },
            onInflateFileSystemEntries = viewModel::inflateFileSystemEntries,
            onMakeAvailableOffline = viewModel::makeAvailableOffline,
            onMakeOnlineOnly = viewModel::makeOnlineOnly,
            onMoveClicked = onMoveClicked,
            onMoveConfirmed = { _, _ -> },
            onMoveToTrashClicked = viewModel::showMultiSelectMoveToTrashDialog,
            onMoveToTrashConfirmed = viewModel::moveToTrash,
            onNavigateToTrash = { onNavigateToRoute(app.backup.Route.Trash.route) },
            onRetryFailedFileUpload = viewModel::retryFailedFileUpload,
            onSendCopyClicked = onSendCopy,
            onSortClicked = viewModel::updateFileSorting,
            onTrackMakeOnlineOnlyClicked = viewModel::trackMakeOnlineOnlyClicked,
            onTrackMoveClicked = viewModel::trackMoveClicked,
            onTrackMoveToTrashClicked = viewModel::trackMoveToTrashClicked,
            scrollState = scrollState,
            uiEvent = multiSelectEvent,
            uiState = uiState,
        )
        return
    }

    // The default screen's single-entry discard and retry are wrapped in one-element lists for the
    // view model's list-taking methods. A long press stores the entry id before switching modes.
    // Going back calls scrollState.popPosition before the caller's onNavigateBack. The viewer
    // route is built with FileOperationMethod.Manual and the entry's id. The elvis on uiEvent lets
    // fileOperationState win whenever it is non-null.
    FileExplorerScreenDefaulted(
        bottomNavigationBar = bottomNavigationBar,
        consumeUiEvent = viewModel::consumeUiEvent,
        canNavigateBack = canNavigateBack,
        onChangePresentationMode = viewModel::updatePresentationMode,
        onCreateDirectoryClicked = viewModel::showCreateDirectoryDialog,
        onCreateDirectoryNameEntered = viewModel::createDirectory,
        onDiscardFailedFileUpload = { viewModel.discardFailedFileUpload(listOf(it)) },
        onEnableMultiSelect = { id ->
            initialSelectedId = id
            isMultiSelect = true
        },
        onInflateFileSystemEntries = viewModel::inflateFileSystemEntries,
        onMakeAvailableOffline = viewModel::makeAvailableOffline,
        onMakeOnlineOnly = viewModel::makeOnlineOnly,
        onMoveClicked = onMoveClicked,
        onMoveConfirmed = { _, _ -> },
        onMoveToTrashClicked = viewModel::showMoveToTrashDialog,
        onMoveToTrashConfirmed = viewModel::moveToTrash,
        onNavigateBack = {
            scrollState.popPosition()
            onNavigateBack()
        },
        onNavigateToDirectory = onNavigateToDirectory,
        onNavigateToFileViewerScreen = { id -> onNavigateToRoute(app.backup.Route.File(app.event.FileOperationMethod.Manual.value, id).route) },
        onNavigateToReferralLinkScreen = {
            navigationViewModel.trackReferralLinkNavigation()
            onNavigateToRoute(app.backup.Route.ReferralLink.route)
        },
        onNavigateToSignOutScreen = { onNavigateToRoute(app.backup.Route.SignOut.route) },
        onNavigateToTrash = {
            navigationViewModel.trackTrashNavigation()
            onNavigateToRoute(app.backup.Route.Trash.route)
        },
        onRefresh = viewModel::refresh,
        onRenameDirectoryClicked = viewModel::showRenameDialog,
        onRenameDirectoryConfirmed = viewModel::rename,
        onRenameFileClicked = viewModel::showRenameDialog,
        onRetryFailedFileUpload = { viewModel.retryFailedFileUpload(listOf(it)) },
        onRenameFileConfirmed = viewModel::rename,
        onSendCopy = onSendCopy,
        onSendCopyCancelled = viewModel::cancelSendCopy,
        onSendCopyClicked = viewModel::sendCopy,
        onSortClicked = viewModel::updateFileSorting,
        onStartFileUpload = { _, uris -> viewModel.startFileUpload(uris) },
        onStopFileDownloadClicked = viewModel::showStopFileDownloadDialog,
        onStopFileDownloadConfirmed = viewModel::stopFileDownload,
        onStopFileUploadClicked = viewModel::stopFileUpload,
        onStopMoveClicked = viewModel::showStopMoveDialog,
        onStopMoveConfirmed = viewModel::stopMove,
        onStopMoveToTrashClicked = viewModel::showStopMoveToTrashDialog,
        onStopMoveToTrashConfirmed = viewModel::stopMoveToTrash,
        onTrackAddFilesClicked = viewModel::trackAddFilesClicked,
        onTrackAddPhotosClicked = viewModel::trackAddPhotosClicked,
        onTrackConfirmRenameClicked = viewModel::trackConfirmRenameClicked,
        onTrackMakeOnlineOnlyClicked = viewModel::trackMakeOnlineOnlyClicked,
        onTrackMoveClicked = viewModel::trackMoveClicked,
        onTrackMoveToTrashClicked = viewModel::trackMoveToTrashClicked,
        onTrackReDownloadClicked = viewModel::trackReDownloadClicked,
        onTrackRenameClicked = { },
        scrollState = scrollState,
        uiEvent = uiEvent ?: downloadErrorEvent,
        uiState = uiState,
    )
    // Drawn after the explorer so it sits over it. It stays visible as long as
    // uiState.showPelriLorFirstTimeUserExperience is true; accept and dismiss only call the view
    // model.
    PelriLorFirstTimeUserExperienceBottomSheet(
        isVisible = uiState.showPelriLorFirstTimeUserExperience,
        onAccept = viewModel::acceptPelriLor,
        onDismiss = viewModel::dismissPelriLor,
        onTrackPelriLorIntro = viewModel::trackPelriLorIntro,
    )
}

/** The move screen's route for these entries (local ids). */
fun moveRoute(sourceFileSystemEntryIds: List<Long>): String = app.backup.Route.Move(
    app.navigation.args.NavArgs.Parser.Arguments(null, app.navigation.args.NavArgs.Parser.Source.Internal(sourceFileSystemEntryIds)),
).route
