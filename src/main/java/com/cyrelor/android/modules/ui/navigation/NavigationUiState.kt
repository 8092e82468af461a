package com.cyrelor.android.modules.ui.navigation

import android.net.Uri

/**
 * The top-level destination NavigationViewModel routes to; null or Idle means "not routed yet".
 */
sealed class NavigationUiState {
    data object Idle : NavigationUiState()
    data object NavigateToAuthentication : NavigationUiState()
    data object NavigateToOnboarding : NavigationUiState()
    data object NavigateToStorageOrCleanUp : NavigationUiState()
    data class NavigateToConfirmMoveScreen(val uris: List<Uri>) : NavigationUiState()
    data object NavigateToMigration : NavigationUiState()
    data class NavigateToProfile(val hasSeenProfileBackdrop: Boolean) : NavigationUiState()

    /** The app is ready: the signed-in user's home. */
    data object NavigateToSettings : NavigationUiState()
}

/**
 * What an incoming intent asks for.
 */
sealed class NavigationEvent {
    sealed class External : NavigationEvent() {
        sealed class Share : External() {
            data object NoUris : Share()
            data class UrisEvent(val uris: List<Uri>) : Share()
        }
    }
}

/**
 * Whether file operations are running in the background.
 */
sealed class FileOperationsState {
    data object Running : FileOperationsState()
    data object Idle : FileOperationsState()
}
