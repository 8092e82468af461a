package app.filesystem

interface PassphraseValidator {
    /**
     * Sealed, so a when over ValidationResult can be exhaustive without else.
     */
    sealed class ValidationResult {
        sealed class Invalid : ValidationResult() {
            object MissingUserKey : Invalid()
            object UnknownError : Invalid()
            object WrongPassphrase : Invalid()
        }
        object Valid : ValidationResult()
    }

    suspend fun validateUserKey(): ValidationResult
}
