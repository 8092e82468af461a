/*
 * Models the result of a name check: Initial, Valid, or one of three InvalidState reasons, which
 * RenameFileDialog maps to error messages.
 */
package app.explorer.dialog

sealed class ValidationState {
    data object Initial : ValidationState()
    data object Valid : ValidationState()

    sealed class InvalidState : ValidationState() {
        data object InvalidCharacters : InvalidState()
        data object TooLong : InvalidState()
        data object Empty : InvalidState()
    }
}
