/*
 * Adapts a plain callback into a DisposableEffectResult that runs it on disposal.
 */
package app.filepreview

import androidx.compose.runtime.DisposableEffectResult

class ActionDisposable(private val action: () -> Unit) : DisposableEffectResult {
    override fun dispose() {
        action()
    }
}
