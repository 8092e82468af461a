/*
 * Models an action on a row; Check holds a checkbox state and its click handler.
 */
package app.action

sealed class Action {
    data class Check(
        val onClick: () -> Unit,
        val isChecked: Boolean,
    ) : Action()
}
