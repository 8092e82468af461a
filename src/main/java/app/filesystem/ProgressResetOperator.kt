/*
 * Maps any progress value to 1, whatever the current value.
 */
package app.filesystem

import java.util.function.UnaryOperator

internal object ProgressResetOperator : UnaryOperator<Float> {
    fun resetProgress(progress: Float): Float = 1f

    override fun apply(progress: Float): Float = resetProgress(progress)
}
