package app.filesystem3

/**
 * Failure is sealed, so a when over outcomes can be exhaustive.
 */
sealed class SyncOutcome {

    sealed class Failure : SyncOutcome() {

        object Unknown : Failure()
    }

    object Success : SyncOutcome()

    /** Nothing was saved. */
    sealed class Skipped : SyncOutcome() {

        /** The remote environment changed while a user is signed in. */
        object EnvironmentChanged : Skipped()
    }
}
