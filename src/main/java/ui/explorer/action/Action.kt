/*
 * Models the clickable actions a row in the explorer can show: inline ones (plain, or with a
 * progress value) and a menu one, each carrying its click callback.
 */
package ui.explorer.action

sealed class Action(
    open val onClick: () -> Unit,
) {

    sealed class Inline(
        open val onClickHandler: () -> Unit
    ): Action(onClickHandler) {

        data class Basic(
            override val onClick: () -> Unit,
        ): Inline(onClick)

        data class Progress(
            override val onClick: () -> Unit,
            val progress: Float
        ): Inline(onClick)
    }

    data class Menu(
        override val onClick: () -> Unit,
    ): Action(onClick)
}
