package app.filepreview

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class PlayerDisposable(
  private val player: ExoPlayer
) : DisposableEffectResult {
  /**
   * Compose calls this when the effect leaves the composition or its key changes.
   */
  override fun dispose() {
    // Release the player used by the video viewer once it leaves the composition
    player.release()
  }
}
