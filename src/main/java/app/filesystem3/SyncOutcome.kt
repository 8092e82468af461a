package app.filesystem3

/**
 * Failure is sealed, so a when over outcomes can be exhaustive.
 */
sealed class SyncOutcome {

    sealed class Failure : SyncOutcome() {

        object Unknown : Failure()
    }

    object Success : SyncOutcome()
}
