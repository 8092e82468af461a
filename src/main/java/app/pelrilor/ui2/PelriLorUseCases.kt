package app.pelrilor.ui2

import android.content.Context
import androidx.lifecycle.ViewModel
import app.filesystem.PelriLorSettingsFlowProvider
import app.filesystem3.PelriLorEntry
import app.scope2.viewModelScope
import app.work.DisablePelriLor
import app.work.EnableMobileDataForPelriLor
import app.work.PelriLorDisablerImpl
import app.work.PelriLorEnablerImpl
import kotlinx.coroutines.flow.emptyFlow

// The settings view model calls its use cases as functions; these map each call to the use case's
// own method name.

internal suspend operator fun PelriLorSettingsFlowProvider.invoke() = acquire() ?: emptyFlow()

internal suspend operator fun PelriLorDisablerImpl.invoke(context: Context) = runUpload(context)

internal suspend operator fun DisablePelriLor.invoke(context: Context) = loadThumbnails(context)

internal suspend operator fun EnableMobileDataForPelriLor.invoke(context: Context) = checkQuota(context)

internal suspend operator fun PelriLorEnablerImpl.invoke(context: Context) = emptyTrash(context)

internal val PelriLorEntry.isPelriLorEnabled get() = pelriLorEnabled

internal val PelriLorEntry.isMobileDataEnabled get() = mobileDataEnabled

/** The view model's scopes: its own (cancelled with it) and a detached one for fire-and-forget work. */
internal object AppScope {
    fun ioScope(viewModel: ViewModel) = viewModel.viewModelScope()

    fun createScope() = app.scope2.createScope()
}
