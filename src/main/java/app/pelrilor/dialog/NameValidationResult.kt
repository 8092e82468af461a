package app.pelrilor.dialog

/**
 * Only InvalidNameResult cases map to error messages; Initial and Valid have none.
 */
internal sealed class NameValidationResult {
    sealed class InvalidNameResult : NameValidationResult() {
        data object Empty : InvalidNameResult()
        data object InvalidCharacters : InvalidNameResult()
        data object TooLong : InvalidNameResult()
    }

    data object Valid : NameValidationResult()
    data object Initial : NameValidationResult()
}
