/*
 * Two-state flag that tells observers whether an account deletion is running.
 */
package app.account3

sealed class DeleteProgress {
 
    object Idle : DeleteProgress()
 
    object Deleting : DeleteProgress()
}
