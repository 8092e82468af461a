package app.onboarding2

/**
 * Onboarding view state(s).
 */
sealed class OnboardingState {
    /**
     * Onboarding loading state.
     */
    object Loading : OnboardingState()

    /**
     * Onboarding navigation states.
     */
    sealed class Navigation : OnboardingState() {
        /**
         * Onboarding passphrase step.
         */
        sealed class PassphraseStep : Navigation() {
            /**
             * Onboarding passphrase has required data.
             */
            object PassphraseCompleted : PassphraseStep()

            /**
             * Onboarding passphrase misses required data.
             */
            object MissingReferrer : PassphraseStep()
        }

        /**
         * Onboarding remote workspace not found.
         */
        object WorkspaceNotFound : Navigation()
    }
}
