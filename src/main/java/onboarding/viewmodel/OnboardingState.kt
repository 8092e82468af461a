/*
 * The onboarding screen stays in Initial until workspace creation succeeds, then moves to Success.
 */
package onboarding.viewmodel

internal sealed class OnboardingState {
    object Initial : OnboardingState()
    object Success : OnboardingState()
}
