/*
 * Two fixed states, Enabled and Disabled, that select the checkbox color set.
 */
package app.ui.composables

sealed class CheckboxState {
    object Enabled : CheckboxState()
    object Disabled : CheckboxState()
}
