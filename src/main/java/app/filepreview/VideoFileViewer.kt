/*
 * Plays the video at a URI with an ExoPlayer shown through a PlayerView hosted in AndroidView. The
 * player and the view are each created once and remembered. The playback position lives in a
 * saveable MutableLongState: it is written when the lifecycle pauses and read back by seekTo when
 * the LaunchedEffect starts. That lets playback continue from the same point after the screen is
 * recreated. DisposableEffect releases the player through PlayerDisposable when the viewer leaves
 * composition.
 */
package app.filepreview

import android.net.Uri
import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import ui.lifecycle.OnLifecycleEventPaused

@Composable
fun VideoFileViewer(
  modifier: Modifier = Modifier,
  uri: Uri,
) {
  val context = LocalContext.current
  val lifecycleOwner = LocalLifecycleOwner.current
  val orientation = LocalConfiguration.current.orientation
  // remember has no keys, so the uri captured on first composition stays the media source even if
  // a different uri is passed later.
  val player = remember {
    ExoPlayer.Builder(context).build().apply {
      setMediaSource(
        ProgressiveMediaSource.Factory(DefaultDataSource.Factory(context, DefaultDataSource.Factory(context)))
          .createMediaSource(MediaItem.fromUri(uri))
      )
      prepare()
      setRepeatMode(Player.REPEAT_MODE_OFF)
      setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT)
    }
  }
  // This starts at 0, so a new viewer plays from the beginning. rememberSaveable keeps the value
  // when the screen is recreated.
  val position = rememberSaveable { createPositionState() }

  // The position is stored only on pause, so anything played after the last pause is not saved.
  OnLifecycleEventPaused {
    player.savePlayerPosition(position)
  }

  // The resize mode is chosen once, from the orientation at the time the view is first remembered.
  // Landscape fixes the height; portrait and any other value fix the width.
  val playerView = remember {
    PlayerView(context)
      .apply {
        // The controls do not appear on their own, and a touch hides them once they are shown.
        setControllerAutoShow(false)
        setControllerHideOnTouch(true)
        setPlayer(player)
        setResizeMode(
          when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
            Configuration.ORIENTATION_LANDSCAPE -> AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
            else -> AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
          }
        )
      }
  }

  // The factory returns the remembered view, so the same PlayerView and player are kept across
  // recompositions.
  AndroidView(
    factory = {
      playerView
    },
    modifier = modifier
      .then(Modifier.testTag("VIDEO_PREVIEW_TEST_TAG")),
  )

  // Restore the saved position and only resume playback while the screen is at least started
  LaunchedEffect(player) {
    // For example, pausing at 12500 ms and then recreating the screen seeks to 12500.
    player.seekTo(
      position.getSavedPosition(),
    )

    if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
      player.play()
    }
  }

  // The key is the remembered player, which does not change, so the release runs once when the
  // viewer leaves composition.
  DisposableEffect(player) {
    createPlayerDisposable(player)
  }
}

fun createPlayerDisposable(player: ExoPlayer) = PlayerDisposable(player)

fun createPositionState(): MutableLongState = mutableLongStateOf(0L)

/**
 * Reads and writes longValue directly, so a write updates the snapshot state.
 */
var MutableLongState.position: Long
  get() = longValue
  set(value) { longValue = value }

/**
 * currentPosition is in milliseconds, and this call overwrites any earlier saved value.
 */
fun ExoPlayer.savePlayerPosition(state: MutableLongState) {
  state.position = currentPosition
}

fun MutableLongState.getSavedPosition(): Long = position
