/*
 * Closed set of clickable actions, each holding its click handler; progress actions come as a
 * plain form or one carrying a progress value.
 */
package action

sealed class Action(open val onClick: () -> Unit) {
    sealed class ProgressAction(val trigger: () -> Unit): Action(trigger) {
        data class Basic(override val onClick: () -> Unit): ProgressAction(onClick)
        data class Progress(override val onClick: () -> Unit, val progress: Float) : ProgressAction(onClick)
    }
    data class Menu(override val onClick: () -> Unit): Action(onClick)
}
