/*
 * Plays a YouTube video while a small camera preview sends each preview frame that has a size to a
 * face detector, and it shows a running count of shots. onCreate connects the player to
 * VideoPlayerListener and the camera to this class as frame processor and to CameraEventListener.
 * It also gives the shot button and the shots area their click listeners, and each of these
 * helpers receives the activity itself. The internal fields captureMode, player, shots and canPlay
 * are the state reachable from outside the class. The lifecycle callbacks play or pause the video
 * and rebuild the preview size and tutorial overlay after rotation, and in AUTO mode a detector
 * completion starts AutoShotAction off the main thread.
 */
package br.com.obrovio.view

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout

import app.vision.FrameProcessor as FaceFrameProcessor
import app.vision.frame.Frame as DetectionFrame
import app.vision.frame.Size as FrameSize

import br.com.obrovio.R
import br.com.obrovio.util.DpUtils

import com.otaliastudios.cameraview.controls.Flash
import com.otaliastudios.cameraview.frame.Frame
import com.otaliastudios.cameraview.frame.FrameProcessor
import com.otaliastudios.cameraview.controls.Mode
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener

import kotlinx.android.synthetic.main.activity_photo.*

import org.jetbrains.anko.doAsync

/**
 * Plays a video while a small camera preview runs. As FrameProcessor it passes preview frames to
 * the face detector; as FaceFrameProcessor.FrameCallback it can start AutoShotAction from
 * onComplete.
 */
class PhotoActivity : BaseActivity(), FaceFrameProcessor.FrameCallback, FrameProcessor {

    /**
     * Starts as MANUAL; onComplete triggers automatic shots only when this is AUTO.
     */
    @JvmField internal var captureMode: CaptureMode = CaptureMode.MANUAL

    /**
     * Stays null until assigned from outside this class, so every call on it goes through a safe
     * call.
     */
    @JvmField internal var player: YouTubePlayer? = null
    private lateinit var playListener: YouTubePlayerListener
    private val cameraListener = CameraEventListener(this)
    internal lateinit var videoId: String
    private lateinit var audio: AudioManager

    private lateinit var faceDetector: FaceFrameProcessor

    /**
     * The size of this list is what txt_shots shows, and it is the number checked against the
     * limit of 50 for automatic shots.
     */
    @JvmField internal var shots = arrayListOf<String>()
    /**
     * Records whether the activity is in the foreground: set true in onResume and false in
     * onPause.
     */
    @JvmField internal var canPlay: Boolean = false

    //region Android Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo)
        // Registering the player and camera views as lifecycle observers lets them follow the
        // activity's start, pause and destroy without explicit calls here.
        this.lifecycle.addObserver(youtube_player)
        this.lifecycle.addObserver(camera_preview)
        audio = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The launching intent is expected to carry VIDEO_ID_KEY; the value is kept in videoId.
        videoId = intent.getStringExtra(VIDEO_ID_KEY)
        faceDetector = FaceFrameProcessor(this)
        playListener = VideoPlayerListener(this)
        // Youtube Player
        youtube_player.enableAutomaticInitialization = false
        youtube_player.initialize(playListener)
        // Camera Preview
        camera_preview.addFrameProcessor(this)
        camera_preview.addCameraListener(cameraListener)
        camera_preview.flash = Flash.OFF
        camera_preview.mode = Mode.PICTURE
        camera_preview.playSounds = false
        camera_preview.setPictureSize(MinimumSizeFilter.INSTANCE)
        camera_preview.setPreviewStreamSize(MinimumSizeChooser())
        img_shot.setOnClickListener(ShotLimitClickListener(this))
        img_shot.setOnLongClickListener(ShotModeToggleListener(this))
        layout_shots.setOnClickListener(GalleryOpenListener(this))
    }

    override fun onResume() {
        super.onResume()
        adjustPreviewLayout()
        // The safe call skips play() while player is still null, but canPlay still records the
        // foreground state.
        synchronized(canPlay) {
            canPlay = true
            player?.play()
        }
    }

    override fun onPause() {
        synchronized(canPlay) {
            canPlay = false
            player?.pause()
        }
        super.onPause()
    }

    override fun onNewIntent(intent: Intent?) {
        // Shots are replaced only when the new intent carries SHOTS_KEY and the list is non-null;
        // otherwise the current list and counter are kept.
        if (intent != null && intent.hasExtra(SHOTS_KEY)) {
            intent.getStringArrayListExtra(SHOTS_KEY)?.let { res ->
                shots = res
                txt_shots.text = "${shots.size}"
            }
        }
        super.onNewIntent(intent)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The preview is laid out again and resized for the new orientation, and the tutorial
        // steps are re-anchored to match.
        camera_preview.requestLayout()
        adjustPreviewLayout()
        showShowcase()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 10 with RESULT_OK and non-null data replaces the shot list; every
        // other result goes to the superclass.
        if ((requestCode == 10) &&
            (resultCode == Activity.RESULT_OK) && data != null
        ) {
            shots = data.getStringArrayListExtra(SHOTS_KEY)
            txt_shots.text = shots.size.toString()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Both volume keys change the music stream directly and return true, so the system does
        // not also handle the key; all other keys go to the superclass.
        return when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI)
                true
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI)
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }
    //endregion

    //region Core Logic
    @SuppressLint("RtlHardcoded")
    fun showShowcase() {
        val showCasePrefs = getSharedPreferences("ObroVioApp", Context.MODE_PRIVATE)
        // The tutorial is shown while this flag is absent or true in the "ObroVioApp" preferences;
        // any other value hides the overlay in the else branch.
        val needShowPhotoCase = showCasePrefs.getBoolean("need_show_photo_showcase", true)
        if (needShowPhotoCase) {
            // All four steps are cleared before they are added again, so a second call after
            // rotation rebuilds them with the new orientation's gravities instead of adding them
            // twice.
            show_case.clearStep(1)
            show_case.clearStep(2)
            show_case.clearStep(3)
            show_case.clearStep(4)
            show_case.addStep(1, camera_preview, getString(R.string.showcase_photo_step1), Gravity.RIGHT, Gravity.LEFT, Gravity.CENTER_VERTICAL)
            when (resources.configuration.orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> {
                    show_case.addStep(2, img_shot, getString(R.string.showcase_photo_step2), Gravity.LEFT, Gravity.RIGHT, Gravity.CENTER_VERTICAL)
                    show_case.addStep(3, layout_shots, getString(R.string.showcase_photo_step3), Gravity.RIGHT, Gravity.LEFT, Gravity.CENTER_VERTICAL)
                    show_case.addStep(4, img_shot, getString(R.string.showcase_photo_step4), Gravity.LEFT, Gravity.RIGHT, Gravity.CENTER_VERTICAL)
                }
                else -> {
                    show_case.addStep(2, img_shot, getString(R.string.showcase_photo_step2), Gravity.TOP, Gravity.CENTER, Gravity.CENTER_VERTICAL)
                    show_case.addStep(3, layout_shots, getString(R.string.showcase_photo_step3), Gravity.TOP, Gravity.LEFT, Gravity.CENTER_VERTICAL)
                    show_case.addStep(4, img_shot, getString(R.string.showcase_photo_step4), Gravity.TOP, Gravity.CENTER, Gravity.CENTER_VERTICAL)
                }
            }
            // The button is styled and given its listener only when the overlay is not yet
            // visible, so on rotation the steps are repositioned without resetting the button.
            if (show_case.visibility != View.VISIBLE) {
                hideSystemUi()
                show_case.visibility = View.VISIBLE
                // The button shows "next" with an arrow while more steps follow, and the "done"
                // styling when the current step is the last.
                if (show_case.hasNextStep()) {
                    btn_show_case.setText(R.string.next)
                    btn_show_case.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.proximo_12, theme), null)
                    btn_show_case.setBackgroundResource(R.drawable.selector_green_next_button)
                    btn_show_case.setTextColor(resources.getColor(android.R.color.white))
                } else {
                    btn_show_case.setText(R.string.done_showcase)
                    btn_show_case.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    btn_show_case.setBackgroundResource(R.drawable.selector_white_button)
                    btn_show_case.setTextColor(resources.getColor(R.color.colorAccent))
                }
                btn_show_case.setOnClickListener(ShowCaseClickListener(this, showCasePrefs))
            }
        } else {
            show_case.visibility = View.GONE
        }
    }

    fun blinkCamera() {
        // The view's background runs from transparent to white and back to transparent;
        // ArgbEvaluator blends the colour channels instead of interpolating the raw ints.
        val colorAnimation = ObjectAnimator.ofInt(camera_blink, "backgroundColor", Color.TRANSPARENT, Color.WHITE, Color.TRANSPARENT)
        colorAnimation.duration = 50
        colorAnimation.setEvaluator(ArgbEvaluator())
        colorAnimation.repeatMode = ValueAnimator.REVERSE
        // With a repeat count of 2 the 50 ms animation runs three times, so the flash lasts about
        // 150 ms.
        colorAnimation.repeatCount = 2
        colorAnimation.start()
    }

    fun vibrate(millis: Long) {
        val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
        // From API 26 (O) onward the one-shot VibrationEffect is used at default amplitude; older
        // devices fall back to the duration-only call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            v.vibrate(millis)
        }
    }

    /**
     * The container keeps a 16:9 frame, 160x90 in landscape and 90x160 in portrait, with both
     * sizes passed through DpUtils.dpToPx. The shot button sits at the end edge in landscape and at
     * the bottom centre in portrait.
     */
    private fun adjustPreviewLayout() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            camera_preview_container.layoutParams.width = DpUtils.dpToPx(160)
            camera_preview_container.layoutParams.height = DpUtils.dpToPx(90)
            camera_preview_container.invalidate()
            (img_shot.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER_VERTICAL or Gravity.END
            img_shot.invalidate()
        } else {
            camera_preview_container.layoutParams.width = DpUtils.dpToPx(90)
            camera_preview_container.layoutParams.height = DpUtils.dpToPx(160)
            camera_preview_container.invalidate()
            (img_shot.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            img_shot.invalidate()
        }
    }
    //endregion

    //region callbacks
    override fun onComplete() {
        // Automatic shots stop at 50: with 49 shots another AutoShotAction starts, and with 50
        // none does. doAsync runs the action on a background thread.
        if (captureMode == CaptureMode.AUTO && shots.size < 50) {
            doAsync(task = AutoShotAction(this))
        }
    }

    override fun process(frame: Frame) {
        // Frames without a size are dropped, since the FrameSize is built from it.
        if (frame.size != null) {
            // Raw frame bytes, rotation, dimensions and format are copied into the detector's own
            // frame type.
            val data = frame.getData<ByteArray>()
            val rotation = frame.rotationToUser
            val size = FrameSize(frame.size.width, frame.size.height)
            val format = frame.format
            faceDetector.process(DetectionFrame(data, rotation, size, format, false))
        }
    }
    //endregion

    enum class CaptureMode {
        MANUAL, AUTO
    }

    companion object {
        /**
         * The intent extra keys shared by the launching intent, onNewIntent and onActivityResult.
         */
        const val SHOTS_KEY = "SHOTS_KEY"
        const val VIDEO_ID_KEY = "VIDEO_ID_KEY"
    }
}
