/*
 * Fades a view in and out in step with a YouTube player's state, acting as the player's listener.
 * State changes update the playing and ready flags. animateAlpha fades only when ready and not
 * disabled, and while playing it schedules hideRunnable to fade out after hideDelay. FadeListener
 * makes the view VISIBLE when a fade-in starts and GONE when a fade-out ends.
 */
package app.youtube.fade

import android.animation.Animator
import android.view.View
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackQuality
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackRate
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener

class YouTubeFadeController(val targetView: View)
  : YouTubePlayerListener {

  private var playing = false
  /**
   * Set on PLAYING, PAUSED or VIDEO_CUED and cleared on BUFFERING or UNSTARTED; while false,
   * animateAlpha does nothing.
   */
  private var ready = false
  private var disabled = false
  /**
   * Follows the last requested alpha, not the animation's progress, so toggle reverses the latest
   * request.
   */
  private var visible = true
  private val hideRunnable: Runnable

  init {
    // Fades the view out once the hide delay has passed
    hideRunnable = Runnable {
      animateAlpha(0f)
    }
  }

  private var fadeDuration = 300L

  private var hideDelay = 3000L

  fun toggle() {
    animateAlpha(if (visible) 0f else 1f)
  }

  private fun animateAlpha(alpha: Float) {
    if (!ready || disabled) return
    visible = alpha != 0f
    // While playing, a fully shown view is hidden again after the delay
    if (alpha == 1f && playing) {
      // handler is null while the view is detached, and then no timer is set.
      targetView.handler?.postDelayed(hideRunnable, hideDelay)
    } else targetView.handler?.removeCallbacks(hideRunnable)
    targetView.animate().alpha(alpha).setDuration(fadeDuration).setListener(FadeListener(this, alpha)).start()
  }

  private fun updatePlaying(state: PlayerState) {
    when(state) {
      PlayerState.PLAYING -> playing = true
      PlayerState.PAUSED -> playing = false
      PlayerState.ENDED -> playing = false
      else -> {}
    }
  }

  private class FadeListener(val controller: YouTubeFadeController, val alpha: Float) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) { }
    override fun onAnimationCancel(animation: Animator?) { }

    override fun onAnimationStart(animation: Animator?) {
      if (alpha != 0f) {
        controller.targetView.visibility = View.VISIBLE
      }
    }

    override fun onAnimationEnd(animation: Animator?) {
      if (alpha == 0f) {
        controller.targetView.visibility = View.GONE
      }
    }
  }

  override fun onReady(youTubePlayer: YouTubePlayer) { }

  override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {
    updatePlaying(state)
    when (state) {
      PlayerState.PLAYING,
      PlayerState.PAUSED,
      PlayerState.VIDEO_CUED -> {
        ready = true
        // Becoming ready does not show the view; it only starts or cancels the hide timer.
        if (state == PlayerState.PLAYING) {
          targetView.handler?.postDelayed(hideRunnable, hideDelay)
        } else {
          targetView.handler?.removeCallbacks(hideRunnable)
        }
      }
      PlayerState.BUFFERING,
      PlayerState.UNSTARTED -> {
        // The fade-in must run before ready is cleared, since animateAlpha returns early when not
        // ready; toggle then does nothing until the player is ready again.
        animateAlpha(alpha = 1f)
        ready = false
      }
      // UNKNOWN and ENDED leave ready unchanged, so the view is shown only if the player was
      // already ready.
      PlayerState.UNKNOWN -> animateAlpha(1f)
      PlayerState.ENDED -> animateAlpha(1f)
    }
  }

  override fun onPlaybackQualityChange(youTubePlayer: YouTubePlayer, playbackQuality: PlaybackQuality) { }

  override fun onPlaybackRateChange(youTubePlayer: YouTubePlayer, playbackRate: PlaybackRate) { }

  override fun onError(youTubePlayer: YouTubePlayer, error: PlayerError) { }

  override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) { }

  override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) { }

  override fun onVideoLoadedFraction(youTubePlayer: YouTubePlayer, loadedFraction: Float) { }

  override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) { }

  override fun onApiChange(youTubePlayer: YouTubePlayer) { }

  companion object

}
