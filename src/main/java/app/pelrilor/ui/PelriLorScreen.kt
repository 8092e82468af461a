package app.pelrilor.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.continuation.ProvidersModule
import app.filesystem3.DownloadState
import app.filesystem3.Item
import app.pelrilor.ui2.PelriLorViewModel
import app.routes.Routes
import app.typography.AppTheme
import com.cyrelor.android.hivedisk.R
import com.cyrelor.android.modules.logger.di.Log
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest

/**
 * The photo_backup routes: the first-run screen while backup is off (its button asks for the media
 * and notification permissions, then turns backup on), else the backup folder ([directoryId] null)
 * or one of its folders, listed by name; a folder opens through [onOpenDirectory].
 */
@OptIn(ExperimentalCoroutinesApi::class)
@Composable
fun PelriLorScreen(
    directoryId: Long?,
    bottomNavigationBar: @Composable () -> Unit,
    onOpenDirectory: (Long) -> Unit,
    onNavigateBack: () -> Unit,
    settingsViewModel: PelriLorViewModel = viewModel(factory = PelriLorViewModel.factory),
) {
    val context = LocalContext.current
    val settings by settingsViewModel.uiState.collectAsStateWithLifecycle()
    if (!settings.isPelriLorEnabled) {
        PelriLorScreenFirstTimeUserExperience(bottomNavigationBar) { settingsViewModel.enablePelriLor(context) }
        return
    }
    // The folder's entries with their transfer state: the backup folder follows the settings, a
    // nested one is given by id.
    val entries by produceState<List<DownloadState>?>(null, directoryId) {
        try {
            ProvidersModule.pelriLorPointerProviderProvider().delay(directoryId)
                .flatMapLatest {
                    @Suppress("UNCHECKED_CAST")
                    (Routes.logoutFlow().updateShare(context, it) as Flow<List<DownloadState>>)
                }
                .collect { value = it }
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("[PHOTO_BACKUP] Failed to list the photo backup folder.", e)
        }
    }
    Scaffold(
        modifier = Modifier.testTag("PHOTO_BACKUP_SCREEN_TEST_TAG"),
        topBar = {
            TopAppBarInternal(
                isSelectionMode = directoryId != null,
                onEnableMultiSelect = {},
                onNavigateBack = onNavigateBack,
                root = null,
                showMultiSelectButton = false,
            )
        },
        bottomBar = bottomNavigationBar,
        containerColor = AppTheme.colors.backgroundSecondary,
    ) { padding ->
        val list = entries.orEmpty()
        if (list.isEmpty()) {
            Text(
                text = stringResource(R.string.photo_backup_empty),
                modifier = Modifier.padding(padding).padding(24.dp).testTag("PHOTO_BACKUP_EMPTY_TEST_TAG"),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.body,
            )
        } else {
            LazyColumn(modifier = Modifier.padding(padding).fillMaxSize()) {
                items(list, key = { it.fileSystemEntry.id }) { state ->
                    val entry = state.fileSystemEntry
                    Text(
                        text = entry.name,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(enabled = entry is Item.FolderItem) { onOpenDirectory(entry.id) }
                            .padding(16.dp)
                            .testTag("PHOTO_BACKUP_ENTRY_TEST_TAG"),
                        color = AppTheme.colors.textPrimary,
                        style = AppTheme.typography.body,
                    )
                }
            }
        }
    }
}
