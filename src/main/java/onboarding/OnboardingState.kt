package onboarding

/**
 * UI state for the onboarding screen.
 */
sealed class OnboardingState {
    /** Posted when passphrase validation reports the hidden result. */
    object Hidden : OnboardingState()

    /** Loading states, including the idle state and errors. */
    sealed class Loading : OnboardingState() {
        /** Idle state and failure states. */
        sealed class Failure : Loading() {
            /** Idle state, set initially and on reset. */
            object Processing : Failure()

            /** Error states — operation failed with specific reason. */
            sealed class Error : Failure() {
                /** Network error, also posted when key creation throws. */
                object NetworkError : Error()

                /** Validation error. */
                object ValidationError : Error()
            }
        }

        /** Set while the user key is being created and validated. */
        object Success : Loading()
    }

    /** Passphrase validation completed. */
    object Completed : OnboardingState()
}
