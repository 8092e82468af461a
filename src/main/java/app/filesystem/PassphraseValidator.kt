package app.filesystem

interface PassphraseValidator {
    /**
     * Sealed, so a when over Outcome can be exhaustive without else.
     */
    sealed class Outcome {
        sealed class Failure : Outcome() {
            object Cancelled : Failure()
            object Unauthorized : Failure()
            object Offline : Failure()
        }
        object Success : Outcome()
    }

    suspend fun execute(): Outcome
}
