/*
 * Models the outcome of a name check: InvalidNameResult groups the three failure kinds so a when
 * over them can be exhaustive, while ValidName and Initial stand apart.
 */
package app.pelrilor.dialog

sealed class NameValidationResult {
    sealed class InvalidNameResult : NameValidationResult() {
        data object EmptyName : InvalidNameResult()
        data object InvalidCharacters : InvalidNameResult()
        data object NameTooLong : InvalidNameResult()
    }

    data object ValidName : NameValidationResult()
    data object Initial : NameValidationResult()
}
