/*
 * Outcomes of an account deletion: Idle for a reset screen, Failed for a returned failure,
 * ErrorOccurred for a thrown error.
 */
package app.account3

sealed class DeleteResult {
    sealed class Outcome : DeleteResult() {
        object Idle : Outcome()
        object Deleted : Outcome()
        object Failed : Outcome()
        object ErrorOccurred : Outcome()
    }
}
