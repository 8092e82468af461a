/*
 * Renders a file preview screen: the entry composable asks the ViewModel to load a file once, then
 * passes the preview state and any pending file operation to a stateless screen. That screen draws
 * a top bar, a viewer chosen by file type and an optional bottom sheet. Three remembered Boolean
 * flags hold the local UI state: whether the sheet is shown, whether immersive mode is on, and
 * whether the top bar's back arrow has already fired. Immersive mode follows orientation changes,
 * is toggled by taps on the content, and is left when the screen is disposed. Delete and Move
 * operations are consumed during composition and turned into back navigation or a move callback.
 */
package app.filepreview

import android.content.Context
import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.filetype.FileName
import app.filetype.FileType
import app.filetype.fromFileName
import app.intent.IntentLauncher
import app.typography.AppTheme
import app.typography.formatBytesText
import app.ui.composables.CustomTopAppBar
import app.ui.composables.NavigationIcon
import app.ui.composables.TextSource
import app.files2.FileViewerViewModel
import app.files2.FileOperation
import app.files2.PreviewState
import app.files2.ResourceIds
import app.filesystem3.Item

/**
 * Composable entry point that loads the file into the ViewModel and forwards
 * its state and callbacks to [FileViewerScreenInternal].
 */
@Composable
fun FileViewerScreen(
    viewModel: FileViewerViewModel = viewModel(factory = FileViewerViewModel.Factory),
    mutableRecordId: String,
    fileOperationMethod: String,
    onDisableImmersiveMode: () -> Unit,
    onEnableImmersiveMode: () -> Unit,
    onMoveConfirmed: (sourceId: Long, targetVolumeRecordId: String) -> Unit,
    onNavigateBack: () -> Unit
) {
    // LaunchedEffect keyed on Unit runs loadFile once when this enters composition, not on each
    // recomposition.
    val context = LocalContext.current
    LaunchedEffect(Unit) {
        viewModel.loadFile(context, fileOperationMethod, mutableRecordId)
    }
    // Both values are read during composition, so each recomposition passes the ViewModel's
    // current operation and preview state down.
    val uiEvent = viewModel.fileOperation.value
    val uiState = viewModel.previewState.value
    FileViewerScreenInternal(
        onDisableImmersiveMode = onDisableImmersiveMode,
        onEnableImmersiveMode = onEnableImmersiveMode,
        onMoveClicked = { viewModel.loadVolume(it) },
        onMoveConfirmed = onMoveConfirmed,
        onNavigateBack = onNavigateBack,
        onSendCopy = { ctx, record -> viewModel.observeFileSystemEntries(ctx, record) },
        uiState = uiState,
        uiEvent = uiEvent,
        onConsumeUiEvent = viewModel::clearFileOperation
    )
}

/**
 * Main screen content for file viewing, driven by the given state and callbacks.
 */
@Composable
fun FileViewerScreenInternal(
    onConsumeUiEvent: () -> Unit = {},
    onDisableImmersiveMode: () -> Unit,
    onEnableImmersiveMode: () -> Unit,
    onMoveClicked: (Long) -> Unit,
    onMoveConfirmed: (Long, String) -> Unit,
    onNavigateBack: () -> Unit,
    onSendCopy: (Context, String) -> Unit,
    uiEvent: FileOperation?,
    uiState: PreviewState
) {
    val context = LocalContext.current
    // Set on the first tap of the top bar's back arrow and never reset here, so later arrow taps
    // do nothing; system back, handled below, does not check it.
    val isNavigatingBack = remember { mutableStateOf(false) }
    // Controls the bottom sheet: the more-options button sets it and the sheet's dismiss lambda
    // clears it.
    val showDialog = remember { mutableStateOf(false) }
    // The sheet appears only when the flag is set and the state is Resolved. Its lambdas hide the
    // sheet, request a move with the item id, open the file, and share it by remote id.
    if (getDialogVisible(showDialog)) {
        (uiState as? PreviewState.Resolved)?.let { resolved ->
            FileViewerBottomSheet(
                resolved.fileSystemEntry,
                { hideDialog(showDialog) },
                { handleRecordIdClick(onMoveClicked, resolved) },
                { openDownloadedFile(context, resolved) },
                { shareFile(onSendCopy, context, resolved) }
            )
        }
    }
    BackHandler { invokeAction(onNavigateBack) }
    // Called in the composition body rather than inside an effect, so it acts on every composition
    // in which a Delete or Move operation is present.
    HandleUiEvent(
        uiEvent = uiEvent,
        onMoveConfirmed = onMoveConfirmed,
        onNavigateBack = onNavigateBack,
        onConsumeUiEvent = onConsumeUiEvent
    )
    // Tracks whether immersive mode is on; it decides whether the top bar is drawn and which way
    // the next tap toggles.
    val isImmersive = remember { mutableStateOf(false) }
    // Runs when this enters composition and again after each orientation change, so other
    // recompositions keep the tap toggle.
    HandleImmersiveMode(
        onDisableImmersiveMode = { dismissAndInvoke(onDisableImmersiveMode, isImmersive) },
        onEnableImmersiveMode = { enableAndInvoke(onEnableImmersiveMode, isImmersive) }
    )
    // Leaves immersive mode when the screen is disposed
    DisposableEffect(Unit) { createDisposableEffect(onDisableImmersiveMode) }
    Scaffold(
        topBar = { FileViewerTopBar(onNavigateBack, uiState, isImmersive, showDialog, isNavigatingBack) },
        content = { padding ->
            FileViewerScreenContent(
                onDisableImmersiveMode,
                onEnableImmersiveMode,
                isImmersive,
                uiState,
                context,
                padding
            )
        }
    )
}

/**
 * Enables immersive mode in landscape and disables it in any other orientation.
 */
@Composable
fun HandleImmersiveMode(
    onDisableImmersiveMode: () -> Unit,
    onEnableImmersiveMode: () -> Unit
) {
    // Reading LocalConfiguration recomposes this on any configuration change, but the effect
    // restarts only when the orientation value changes. For example, rotating from portrait to
    // landscape calls onEnableImmersiveMode, while a change that keeps the orientation calls
    // nothing.
    val configuration = LocalConfiguration.current
    LaunchedEffect(configuration.orientation) {
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onEnableImmersiveMode()
        } else {
            onDisableImmersiveMode()
        }
    }
}

/**
 * Turns a pending operation into navigation: Delete goes back, and Move forwards the source entry
 * id and the target volume record id. The operation is consumed before its callback runs, and any
 * other value, including null, does nothing.
 */
@Composable
fun HandleUiEvent(
    onConsumeUiEvent: () -> Unit,
    uiEvent: FileOperation?,
    onMoveConfirmed: (Long, String) -> Unit,
    onNavigateBack: () -> Unit
) {
    if (uiEvent is FileOperation.Delete) {
        onConsumeUiEvent()
        onNavigateBack()
    } else if (uiEvent is FileOperation.Move) {
        onConsumeUiEvent()
        onMoveConfirmed(uiEvent.sourceFileSystemEntryId, uiEvent.volumeMutableRecordId)
    }
}

@Composable
fun toDisplayableString(
    fileType: FileType
): String? {
    // Builds a label from the upper-cased extension plus a localized word. For example, an Image
    // with extension jpg gives JPG, a space, then the image label. Audio and PDF share the generic
    // file label, and Other yields null.
    return when (fileType) {
        is FileType.Image ->
            fileType.extension.uppercase() + " " + stringResource(ResourceIds.imageTypeLabel)

        is FileType.Video ->
            fileType.extension.uppercase() + " " + stringResource(ResourceIds.videoTypeLabel)

        is FileType.Audio ->
            fileType.extension.uppercase() + " " + stringResource(ResourceIds.fileTypeLabel)

        is FileType.Pdf ->
            fileType.extension.uppercase() + " " + stringResource(ResourceIds.fileTypeLabel)

        is FileType.Other ->
            null
    }
}

@Composable
fun toSubtitle(item: Item.FileItem.SizedFileItem): String {
    // The type is derived only from the file name. When toDisplayableString returns null, the
    // subtitle is just the size text; otherwise both parts are filled into the fileTypeAndSize
    // format string.
    val fileType = FileName(item.name).fromFileName()
    val fileTypeString = toDisplayableString(fileType)
    val fileSizeText = formatBytesText(item.sizeInBytes, LocalContext.current, 1)
    return if (fileTypeString == null) {
        fileSizeText
    } else {
        stringResource(ResourceIds.fileTypeAndSize, fileTypeString, fileSizeText)
    }
}

fun handleRecordIdClick(
    onClick: (Long) -> Unit,
    entry: PreviewState.Resolved
) {
    // Passes the entry's numeric item id to onMoveClicked, which FileViewerScreen maps to
    // viewModel.loadVolume.
    onClick(entry.fileSystemEntry.item.id)
}

fun openDownloadedFile(context: Context, entry: PreviewState.Resolved) {
    // A null path is passed on as an empty string, so IntentLauncher always receives a non-null
    // path.
    IntentLauncher.openFile(context, entry.fileSystemEntry.item.name, entry.fileSystemEntry.item.path.orEmpty())
}

fun shareFile(
    onShare: (Context, String) -> Unit,
    context: Context,
    entry: PreviewState.Resolved
) {
    // Shares by the item's remoteId, not by its numeric id or local path.
    onShare(context, entry.fileSystemEntry.item.remoteId)
}

fun invokeAction(action: () -> Unit) {
    action()
}

fun getState(state: androidx.compose.runtime.MutableState<Boolean>): Boolean {
    return state.value
}

fun setState(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun dismissAndInvoke(
    action: () -> Unit,
    state: androidx.compose.runtime.MutableState<Boolean>
) {
    setState(state, false)
    invokeAction(action)
}

fun enableAndInvoke(
    action: () -> Unit,
    state: androidx.compose.runtime.MutableState<Boolean>
) {
    setState(state, true)
    invokeAction(action)
}

/**
 * Wrapping the action in ActionDisposable makes DisposableEffect run it when the effect leaves
 * composition.
 */
fun createDisposableEffect(action: () -> Unit): DisposableEffectResult {
    return ActionDisposable(action)
}

/**
 * Leaves immersive mode when it is active, enters it otherwise, and flips the stored flag.
 */
fun toggleImmersiveMode(
    onDisableImmersiveMode: () -> Unit,
    onEnableImmersiveMode: () -> Unit,
    state: androidx.compose.runtime.MutableState<Boolean>
) {
    // Chooses a callback from the current flag, then flips the flag. For example, false calls
    // onEnableImmersiveMode and leaves the flag true. The raw callbacks are used, so the flag
    // changes only once, at the end.
    if (getState(state)) {
        invokeAction(onDisableImmersiveMode)
    } else {
        invokeAction(onEnableImmersiveMode)
    }
    setState(state, !getState(state))
}

/**
 * Runs the action only the first time, so back navigation is not triggered twice.
 */
fun showAndInvoke(
    action: () -> Unit,
    state: androidx.compose.runtime.MutableState<Boolean>
) {
    if (!isMenuVisible(state)) {
        setMenuVisible(state, true)
        invokeAction(action)
    }
}

fun isMenuVisible(state: androidx.compose.runtime.MutableState<Boolean>): Boolean {
    return state.value
}

fun setMenuVisible(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun hideDialog(state: androidx.compose.runtime.MutableState<Boolean>) {
    setDialogVisible(state, false)
}

/**
 * Read during composition in FileViewerScreenInternal, so a change made through showContextMenu or
 * hideDialog recomposes the sheet in or out.
 */
fun getDialogVisible(state: androidx.compose.runtime.MutableState<Boolean>): Boolean {
    return state.value
}

fun setDialogVisible(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun showContextMenu(state: androidx.compose.runtime.MutableState<Boolean>) {
    setDialogVisible(state, true)
}

@Composable
fun FileViewerScreenContent(
    onDisableImmersiveMode: () -> Unit,
    onEnableImmersiveMode: () -> Unit,
    isImmersive: androidx.compose.runtime.MutableState<Boolean>,
    uiState: PreviewState,
    context: Context,
    padding: PaddingValues
) {
    // Modifier order matters here. Background comes before padding, so it fills the whole area.
    // Clickable comes after padding, so only taps inside the Scaffold's inner padding toggle
    // immersive mode.
    Box(
        modifier = Modifier
            .animateContentSize()
            .background(AppTheme.colors.background)
            .fillMaxSize()
            .padding(padding)
            .clickable { toggleImmersiveMode(onDisableImmersiveMode, onEnableImmersiveMode, isImmersive) }
    ) {
        // Each media state shows its viewer centred with the state's uri. Defaulted offers to open
        // the file externally, Loading shows a loader, and Empty draws nothing, though taps still
        // toggle immersive mode.
        when (uiState) {
            is PreviewState.Resolved.Typed.Defaulted ->
                DefaultedFileViewer(
                    Modifier.align(Alignment.Center),
                    { openDownloadedFile(context, uiState) },
                    uiState
                )

            is PreviewState.Resolved.Typed.Media.Audio ->
                VideoFileViewer(Modifier.align(Alignment.Center), uiState.uri)

            is PreviewState.Resolved.Typed.Media.Image ->
                ImageFileViewer(Modifier.align(Alignment.Center), uiState.uri)

            is PreviewState.Resolved.Typed.Media.Pdf ->
                PdfFileViewer(Modifier.align(Alignment.Center), uiState.uri)

            is PreviewState.Resolved.Typed.Media.Video ->
                VideoFileViewer(Modifier.align(Alignment.Center), uiState.uri)

            is PreviewState.Resolved.Loading ->
                LoadingFileViewer(Modifier.align(Alignment.Center), uiState)

            PreviewState.Empty -> {}
        }
    }
}

@Composable
fun FileViewerTopBar(
    onNavigateBack: () -> Unit,
    uiState: PreviewState,
    isImmersive: androidx.compose.runtime.MutableState<Boolean>,
    dialogVisible: androidx.compose.runtime.MutableState<Boolean>,
    isNavigatingBack: androidx.compose.runtime.MutableState<Boolean>
) {
    // No top bar while in immersive mode
    if (getState(isImmersive)) {
        return
    }
    // The title is null unless the state is Resolved; a Resolved item that is not a SizedFileItem
    // gets empty strings for both the name and the subtitle.
    val title = (uiState as? PreviewState.Resolved)?.let { resolved ->
        val sizedItem = resolved.fileSystemEntry.item as? Item.FileItem.SizedFileItem
        TextSource.MultiLineValue.StringValue(
            sizedItem?.name ?: "",
            sizedItem?.let { toSubtitle(it) } ?: ""
        )
    }
    CustomTopAppBar(
        Modifier.animateContentSize(),
        {
            // The more-options button appears only for Typed states, so the bottom sheet cannot be
            // opened while the file is Loading or the state is Empty.
            if (uiState is PreviewState.Resolved.Typed) {
                IconButton(
                    onClick = { showContextMenu(dialogVisible) },
                    modifier = Modifier.testTag("FILE_VIEWER_SCREEN_CONTEXT_MENU_MORE")
                ) {
                    Icon(Icons.Filled.MoreVert, contentDescription = null)
                }
            }
        },
        NavigationIcon.IconButton(
            imageVector = Icons.Filled.ArrowBack,
            onClick = { showAndInvoke(onNavigateBack, isNavigatingBack) }
        ),
        title
    )
}
