/*
 * Error outcome posted by OnboardingViewModel when workspace creation fails; Failure is its only
 * case.
 */
package onboarding.viewmodel

internal sealed class WorkspaceResult {
    object Failure : WorkspaceResult()
}
