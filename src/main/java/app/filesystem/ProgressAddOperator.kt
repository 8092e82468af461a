/*
 * Adds a fixed per-chunk amount to a progress value: 0.5 with chunkProgress 0.25 gives 0.75.
 */
package app.filesystem

import java.util.function.UnaryOperator

internal class ProgressAddOperator(
    private val chunkProgress: Float,
) : UnaryOperator<Float> {
    fun addProgress(progress: Float): Float = progress + chunkProgress

    override fun apply(progress: Float): Float = addProgress(progress)
}
