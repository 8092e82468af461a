/*
 * Builds a screen for choosing a destination folder and moving files into it. MoveScreen collects
 * the pending outcome and the FileOperation state from MoveFilesViewModel, then passes plain
 * values and callbacks to MoveScreenInternal, which never touches the view model. That
 * FileOperation value alone chooses the top bar icon, back action and title, whether a bottom bar
 * appears, and whether the body shows a loader, an empty placeholder or a file list. The list
 * reports the remote ids of its visible rows back through setRecordIds. A Success outcome clears
 * the pending event and leaves through onCancel, while a Failure keeps a warning dialog up until
 * the event is cleared.
 */
package app.move.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.transfer.MoveFilesViewModel
import app.transfer.MoveFilesViewModel.Destination as Location
import app.transfer.FileOperation
import app.transfer.Outcome
import com.cyrelor.android.hivedisk.R
import app.navigation.args.NavArgs.Parser.Destination as MoveDestination
import app.navigation.args.NavArgs.Parser.Source
import app.move.fileitem.FileItem
import app.move.fileitem.FileRow
import app.move.fileitem.toFileItem
import app.typography.AppTheme
import app.typography.LayoutMode
import app.typography.ObserveLazyListVisibleItems as OnVisibleItemsChanged
import com.cyrelor.android.hivedisk.R as DesignR
import app.ui.composables.AlertDialogWarning
import app.ui.composables.TextButtonLink3LabelLarge
import app.ui.composables.CustomTopAppBar
import app.ui.composables.EmptyPlaceholderWithoutCta
import app.ui.composables.FilledButtonCta1LabelLargeStrong as FilledButtonCta1Content
import app.ui.composables.LoadingPlaceholder
import app.ui.composables.NavigationIcon
import app.ui.composables.ScreenContainer
import app.ui.composables.TextSource
import app.permission.requestPermission as rememberPermissionRequester
import app.permission2.PermissionType
import kotlinx.coroutines.Dispatchers
import app.filesystem3.DownloadState as FileEntry
import com.cyrelor.android.modules.network.domain.model.UserProfile
import kotlinx.coroutines.launch

/**
 * Bridges the view model to the stateless MoveScreenInternal: flows become State values, and view
 * model calls become lambdas that close over source and destination.
 */
@Composable
internal fun MoveScreen(
    viewModel: MoveFilesViewModel = viewModel(factory = MoveFilesViewModel.FACTORY),
    destination: MoveDestination?,
    onCancel: () -> Unit,
    onMoveConfirmed: () -> Unit,
    onNavigateUp: () -> Unit,
    onNavigateToDirectory: (MoveDestination) -> Unit,
    source: Source,
) {

    // Starting at null means no dialog and no exit happen until the pending flow emits a real
    // Outcome.
    val outcome by viewModel.getPendingFlowValue()
        .collectAsStateWithLifecycle(initialValue = null)

    // Starting at Idle makes the first frame show the loading placeholder and a close icon wired
    // to onCancel, with no bottom bar, until the view model emits.
    val uiState by viewModel.getUiFlow()
        .collectAsStateWithLifecycle(initialValue = FileOperation.Idle)

    // loadFiles captures source and destination here, so the internal screen can start loading
    // without knowing either value.
    MoveScreenInternal(
        consumeUiEvent = viewModel::clearPending,
        inflateFileSystemEntries = viewModel::setRecordIds,
        loadFiles = { viewModel.loadDestinationRecords(source, destination) },
        onCancel = onCancel,
        // Moves into the destination carried by the currently loaded state
        onMoveClicked = {
            onMoveConfirmed()
            when (val state = uiState) {
                is FileOperation.CopyOperation.CopyingFiles -> { /** Nothing */ }
                is FileOperation.CopyOperation.Transfer -> viewModel.moveItems(state.destination, source)
                is FileOperation.Deletion.Removal -> viewModel.moveItems(state.destination, source)
                // Idle and CopyingFiles carry no destination, so nothing is moved even though
                // onMoveConfirmed has already run. BottomBar renders no validate button in these
                // states in any case.
                FileOperation.Idle -> { /** Nothing */ }
            }
        },
        onNavigateToDirectory = onNavigateToDirectory,
        onNavigateUp = onNavigateUp,
        outcome = outcome,
        uiState = uiState,
    )
}

@Composable
fun MoveScreenInternal(
    consumeUiEvent: () -> Unit,
    inflateFileSystemEntries: (List<String>) -> Unit,
    loadFiles: () -> Unit,
    onCancel: () -> Unit,
    onMoveClicked: () -> Unit,
    onNavigateToDirectory: (MoveDestination) -> Unit,
    onNavigateUp: () -> Unit,
    outcome: Outcome?,
    uiState: FileOperation,
) {

    // Keyed on Unit, this runs loadFiles once when the screen enters composition and does not
    // rerun on recomposition or when arguments change.
    LaunchedEffect(Unit) { loadFiles() }

    // The outcome is drawn on top of the Scaffold, so the dialog overlays the screen instead of
    // replacing it.
    when (outcome) {
        Outcome.Failure -> {
            // The dialog stays visible for as long as outcome remains Failure. Confirming calls
            // consumeUiEvent, which is the only path shown here that removes it.
            AlertDialogWarning(
                title = stringResource(R.string.move_dialog_title),
                description = stringResource(R.string.move_dialog_message),
                dismissable = true,
                onConfirm = { consumeUiEvent() },
                confirmButtonTitle = stringResource(R.string.move_dialog_confirm),
            )
        }
        Outcome.Success -> {
            // Entering the Success branch starts this effect once. It clears the pending event
            // before leaving the screen through onCancel, so that onCancel serves both the cancel
            // path and the exit after a successful move.
            LaunchedEffect(Unit) {
                consumeUiEvent()
                onCancel()
            }
        }
        null -> { /** Nothing */ }
    }

    // The same uiState feeds the top bar, the bottom bar and the body, so all three change
    // together whenever the state changes.
    Scaffold(
        topBar = {
            CustomTopAppBar(
                navigationIcon = NavigationIcon.IconButton(
                    imageVector = uiState.toNavigationIcon(),
                    onClick = uiState.toNavigationAction(onCancel, onNavigateUp),
                ),
                title = uiState.toTitle(),
            )
        },

        bottomBar = {
            BottomBar(
                state = uiState,
                onCancel = onCancel,
                onValidate = onMoveClicked,
            )
        },

        containerColor = AppTheme.colors.surface,

    ) { padding ->
        ScreenContainer(
            modifier = Modifier
                .padding(padding)
                .background(AppTheme.colors.background)
                .fillMaxSize()
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                Body(
                    inflateFileSystemEntries = inflateFileSystemEntries,
                    onNavigateToDirectory = onNavigateToDirectory,
                    state = uiState,
                )
            }
        }
    }
}

/**
 * Because the when is used as an expression, the return type is Unit?. Only Transfer and Removal,
 * the states that carry a Source, draw a bar; the other states emit nothing.
 */
@Composable
fun BottomBar(
    state: FileOperation,
    onCancel: () -> Unit,
    onValidate: () -> Unit,
): Unit? = when (state) {
    is FileOperation.CopyOperation.CopyingFiles -> null

    is FileOperation.CopyOperation.Transfer -> {
        BottomBarInternal(
            onCancel = onCancel,
            onValidate = onValidate,
            source = state.source,
        )
    }

    is FileOperation.Deletion.Removal -> {
        BottomBarInternal(
            onCancel = onCancel,
            onValidate = onValidate,
            source = state.source,
        )
    }

    FileOperation.Idle -> null
}

/**
 * Draws the cancel and validate actions, aligned to the end of a fixed-height row.
 */
@Composable
fun BottomBarInternal(
    onCancel: () -> Unit,
    onValidate: () -> Unit,
    source: Source
) {

    // The start and end positions are in pixels. The gradient blends from background to surface
    // over the top 100 px, and the default clamping keeps the rest of the bar at surface.
    val brush = Brush.verticalGradient(
        colors = listOf(AppTheme.colors.background, AppTheme.colors.surface),
        startY = 0f,
        endY = 100f,
    )

    // navigationBarsPadding comes before background and height, so the system inset sits outside
    // the painted area and the 88dp row stays above the navigation bar.
    Row(
        modifier = Modifier
            .navigationBarsPadding()
            .background(brush)
            .height(88.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically,
    ) {

        TextButtonLink3LabelLarge(
            modifier = Modifier.testTag("MOVE_SCREEN_BUTTON_CANCEL_TEST_TAG"),
            onClick = onCancel,
            text = stringResource(R.string.move_button_cancel),
        )

        // This 8dp gap separates the two buttons. The 24dp spacer after them is the trailing
        // margin, because the row packs its children toward the end.
        Spacer(Modifier.width(8.dp))
        BottomBarValidateButton(
            source = source,
            onValidate = onValidate,
        )

        Spacer(Modifier.width(24.dp))
    }
}

@Composable
fun BottomBarValidateButton(
    source: Source,
    onValidate: () -> Unit,
) {
    // The button label and icon depend on whether the files come from an external or an internal
    // source. Only the external case gates validation behind a permission.
    when (source) {
        is Source.External -> {
            // The requester is created only inside the External branch, so Internal sources never
            // ask for the notification permission.
            val permission = rememberPermissionRequester(PermissionType.NOTIFICATION)

            FilledButtonCta1Content(
                modifier = Modifier.testTag("MOVE_SCREEN_BUTTON_VALIDATE_TEST_TAG"),
                icon = ImageVector.vectorResource(R.drawable.ic_move_validate),
                // Validates only once the notification permission has been granted
                onClick = {
                    permission.request { granted ->
                        if (granted) {
                            // If the permission is denied, the click does nothing and no feedback
                            // is given here.
                            onValidate()
                        }
                    }
                },
                text = stringResource(R.string.move_button_validate_external),
            )
        }
        is Source.Internal -> {
            FilledButtonCta1Content(
                modifier = Modifier.testTag("MOVE_SCREEN_BUTTON_VALIDATE_TEST_TAG"),
                icon = Icons.Filled.Check,
                onClick = onValidate,
                text = stringResource(R.string.move_button_validate_internal),
            )
        }
    }
}

/**
 * Idle and CopyingFiles both show the loader. The Empty variants show a placeholder without an
 * action. Transfer lists its fileSystemEntries, while Removal lists its directories.
 */
@Composable
fun Body(
    inflateFileSystemEntries: (List<String>) -> Unit,
    onNavigateToDirectory: (MoveDestination) -> Unit,
    state: FileOperation,
) {
    when (state) {
        is FileOperation.CopyOperation.CopyingFiles -> LoadingPlaceholder(modifier = Modifier.fillMaxSize())
        is FileOperation.CopyOperation.Transfer.EmptyTransfer -> EmptyPlaceholderWithoutCta()
        is FileOperation.CopyOperation.Transfer.NotEmptyTransfer -> {
            BodyLoaded(
                list = state.fileSystemEntries,
                inflateFileSystemEntries = inflateFileSystemEntries,
                onNavigateToDirectory = onNavigateToDirectory,
                profile = state.userProfile,
            )
        }
        is FileOperation.Deletion.Removal.EmptyRemoval -> EmptyPlaceholderWithoutCta()
        is FileOperation.Deletion.Removal.NotEmptyRemoval -> {
            BodyLoaded(
                list = state.directories,
                inflateFileSystemEntries = inflateFileSystemEntries,
                onNavigateToDirectory = onNavigateToDirectory,
                profile = state.userProfile,
            )
        }
        FileOperation.Idle -> LoadingPlaceholder(modifier = Modifier.fillMaxSize())
    }
}

@Composable
fun BodyLoaded(
    list: List<FileEntry>,
    inflateFileSystemEntries: (List<String>) -> Unit,
    onNavigateToDirectory: (MoveDestination) -> Unit,
    profile: UserProfile,
) {
    val listState = rememberLazyListState()
    // The items start as an empty list and fill in after the background mapping finishes, so the
    // list is briefly empty. The visibility callback reads the current items through the State
    // delegate, and getOrNull drops indices that are not present: with 3 items and a visible index
    // of 5, that entry is skipped.
    val items by list.toFileItems(
        onFolderClick = { onNavigateToDirectory(MoveDestination.Directory(it)) },
        profile = profile,
    )

    // Report the ids of the visible entries upward
    OnVisibleItemsChanged(listState) { lazyListItemInfos ->
        inflateFileSystemEntries(
            lazyListItemInfos.mapNotNull { visibleItem ->
                items.getOrNull(visibleItem.index)?.remoteId
            }
        )
    }

    LazyColumn(
        modifier = Modifier.testTag("MOVE_SCREEN_ITEMS_TEST_TAG"),
        state = listState,
    ) {
        // Rows are keyed by remoteId, so every remoteId in the list must be unique. LazyColumn
        // rejects duplicate keys.
        items(
            items = items,
            key = { it.remoteId },
        ) { item ->
            FileRow(fileItem = item, presentationMode = LayoutMode.ListMode)
        }
    }
}

/**
 * produceState restarts only when the receiver list changes by equality. A new profile or
 * onFolderClick with an equal list keeps the items mapped with the earlier values.
 */
@Composable
fun List<FileEntry>.toFileItems(
    onFolderClick: (String) -> Unit,
    profile: UserProfile
): State<List<FileItem>> {

    return produceState<List<FileItem>>(initialValue = emptyList(), key1 = this) {
        // The mapping runs on the IO dispatcher. Entries for which toFileItem returns null are
        // dropped, so the resulting list can be shorter than the input.
        launch(Dispatchers.IO) {
            value = this@toFileItems.mapNotNull { entry ->
                entry.toFileItem(
                    onDirectoryClick = { onFolderClick(entry.entry.remoteId) },
                    userProfile = profile,
                )
            }
        }
    }
}

/**
 * Inside a directory, back goes up one level; at the root, it cancels the whole screen.
 */
fun Location.toNavigationAction(
    onCancel: () -> Unit,
    onNavigateUp: () -> Unit,
): () -> Unit = when (this) {
    is Location.Directory -> onNavigateUp
    is Location.Root -> onCancel
}

/**
 * States without a location fall back to onCancel, matching the close icon that toNavigationIcon
 * picks for them.
 */
fun FileOperation.toNavigationAction(
    onCancel: () -> Unit,
    onNavigateUp: () -> Unit,
): () -> Unit = when (this) {
    is FileOperation.CopyOperation.CopyingFiles -> onCancel
    is FileOperation.CopyOperation.Transfer -> location.toNavigationAction(onCancel, onNavigateUp)
    is FileOperation.Deletion.Removal -> location.toNavigationAction(onCancel, onNavigateUp)
    FileOperation.Idle -> onCancel
}

fun Location.toNavigationIcon(): ImageVector = when (this) {
    is Location.Directory -> Icons.AutoMirrored.Filled.ArrowBack
    is Location.Root -> Icons.Filled.Close
}

/**
 * This mirrors toNavigationAction case by case: the arrow goes with onNavigateUp and the close
 * icon goes with onCancel, so icon and action always agree.
 */
fun FileOperation.toNavigationIcon(): ImageVector = when (this) {
    is FileOperation.CopyOperation.CopyingFiles -> Icons.Filled.Close
    is FileOperation.CopyOperation.Transfer -> location.toNavigationIcon()
    is FileOperation.Deletion.Removal -> location.toNavigationIcon()
    FileOperation.Idle -> Icons.Filled.Close
}

/**
 * For a Transfer inside a folder, the title has two lines: the external title, then the folder
 * line. CopyingFiles has no second line, so its title falls back to a single line. Deletion always
 * has two lines, with the internal title first. Idle has no title.
 */
@Composable
fun FileOperation.toTitle(): TextSource? = when (this) {
    is FileOperation.CopyOperation -> toTitleSecondLine()
        ?.let { secondLine -> TextSource.MultiLineValue.StringValue(toTitleFirstLineExternal(), secondLine) }
        ?: TextSource.SingleLineValue.StringValue(toTitleFirstLineExternal())

    is FileOperation.Deletion -> TextSource.MultiLineValue.StringValue(toTitleFirstLineInternal(), toTitleSecondLine())

    FileOperation.Idle -> null
}

@Composable
fun toTitleFirstLineExternal(): String = stringResource(R.string.move_title_external)

@Composable
fun toTitleFirstLineInternal(): String = stringResource(R.string.move_title_internal)

/**
 * Only Transfer carries a location, so CopyingFiles yields null here, and toTitle then chooses the
 * single-line form.
 */
@Composable
fun FileOperation.CopyOperation.toTitleSecondLine(): AnnotatedString? =
    (this as? FileOperation.CopyOperation.Transfer)?.location?.toTitleSecondLine()

@Composable
fun FileOperation.Deletion.toTitleSecondLine(): AnnotatedString = location.toTitleSecondLine()

/**
 * Renders the destination line of the title from the location.
 */
@Composable
fun Location.toTitleSecondLine(): AnnotatedString = when (this) {
    is Location.Directory -> buildAnnotatedString {
        // Both spans use the same style, so the label and the folder name read as one run of
        // secondary text.
        withStyle(
            SpanStyle(
                color = AppTheme.colors.textSecondary,
                fontStyle = AppTheme.typography.body.fontStyle,
                fontWeight = AppTheme.typography.body.fontWeight,
            )
        ) {
            append(stringResource(R.string.move_title_folder_label))
        }

        withStyle(
            SpanStyle(
                color = AppTheme.colors.textSecondary,
                fontStyle = AppTheme.typography.body.fontStyle,
                fontWeight = AppTheme.typography.body.fontWeight,
            )
        ) {
            // The name is appended right after the label, and no separator is added here.
            append(name)
        }
    }

    is Location.Root -> buildAnnotatedString {
        withStyle(
            SpanStyle(
                color = AppTheme.colors.textSecondary,
                fontStyle = AppTheme.typography.body.fontStyle,
                fontWeight = AppTheme.typography.body.fontWeight,
            )
        ) {
            // At the root, the line shows only the shared root-folder string, with no label.
            append(stringResource(DesignR.string.root_folder))
        }
    }
}
