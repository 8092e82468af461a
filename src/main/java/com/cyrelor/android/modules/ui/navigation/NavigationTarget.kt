/*
 * Sealed set of navigation destinations, made Parcelable through @Parcelize so a target can travel
 * in a Bundle. Destinations without data are singleton objects, the move screen carries a list of
 * content URIs, and onboarding carries one Boolean flag.
 */
package com.cyrelor.android.modules.ui.navigation

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class NavigationTarget: Parcelable {

    @Parcelize
    object NavigateBack : NavigationTarget()

    @Parcelize
    object NavigateToHome : NavigationTarget()

    @Parcelize
    object NavigateToSettings : NavigationTarget()

    @Parcelize
    object NavigateToProfile : NavigationTarget()

    @Parcelize
    object NavigateToFiles : NavigationTarget()

    @Parcelize
    data class NavigateToMoveScreen(
        val sourceContentUris: List<Uri>
    ): NavigationTarget()

    @Parcelize
    data class NavigateToOnboarding(
        val showContributionScreen: Boolean
    ): NavigationTarget()

    @Parcelize
    object NavigateToLogin : NavigationTarget()

}
