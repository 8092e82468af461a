package app.onboarding2

/**
 * Onboarding view operations.
 */
sealed class OnboardingOperation {
    /**
     * Onboarding operation is pending.
     */
    object Pending : OnboardingOperation()

    /**
     * Onboarding operation failed.
     */
    sealed class Failed : OnboardingOperation() {
        /**
         * Onboarding operation errored.
         */
        sealed class Errored : Failed() {
            /**
             * Workspace load failed.
             */
            object WorkspaceLoadFailed : Errored()
        }
    }

    /**
     * Onboarding operation succeeded.
     */
    object Succeeded : OnboardingOperation()
}
