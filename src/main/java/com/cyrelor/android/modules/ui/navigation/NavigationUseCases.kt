package com.cyrelor.android.modules.ui.navigation

import android.content.Context
import app.filesystem.AuthenticationChecker
import app.filesystem.CurrentUserProvider
import app.filesystem.EnvironmentRefreshRepository
import app.filesystem.IntercomHomeLauncher
import app.filesystem.LocalWorkspaceCheck
import app.filesystem3.User
import app.work.RunningOperationCountSourceImpl

/**
 * NavigationViewModel runs each use case by invoking it; these map the calls to the use cases'
 * own members.
 */
internal suspend operator fun LocalWorkspaceCheck.invoke(): Boolean = poll() as Boolean

internal suspend operator fun CurrentUserProvider.invoke(): User = refresh()

internal suspend operator fun AuthenticationChecker.invoke(): Boolean = stop()

internal suspend operator fun EnvironmentRefreshRepository.invoke() = sync()

internal suspend operator fun IntercomHomeLauncher.invoke() = subscribe()

internal suspend operator fun RunningOperationCountSourceImpl.invoke(context: Context) = resolveConflicts(context)

/** Onboarding ends once the user's email is verified (the onboarding flow waits for it). */
internal val User.hasCompletedOnboarding: Boolean
    get() = emailVerified
