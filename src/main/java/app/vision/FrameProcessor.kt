/*
 * Converts camera frames into vision images with matching size, format and rotation metadata, and
 * sends them to a face detector one at a time. The processing flag is checked and set under the
 * instance lock. Frames that arrive while it is set are dropped, and so are frames without data.
 * The result callbacks receive this processor and the frame.
 */
package app.vision

import app.vision.frame.Frame
import com.google.firebase.ml.vision.common.FirebaseVisionImage
import com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata

class FrameProcessor(@JvmField internal val callback: FrameCallback) {

  private val detector = FaceDetector()
  // Only one frame is handed to the detector at a time
  @JvmField internal var processing = false

  fun process(frame: Frame) {
    processFrame(frame)
  }

  private fun toVisionImage(frame: Frame): FirebaseVisionImage {
    // The !! holds because processFrame only calls this inside frame.data?.let.
    return FirebaseVisionImage.fromByteArray(frame.data!!, buildMetadata(frame))
  }

  private fun processFrame(frame: Frame) {
    synchronized(this) {
      if (!processing) {
        frame.data?.let {
          processing = true
          val visionImage = toVisionImage(frame)
          detector.detect(
            image = visionImage,
            onSuccess = FacesCallback(this, frame),
            onError = ErrorCallback(this, frame))
        }
      }
    }
  }

  private fun buildMetadata(frame: Frame): FirebaseVisionImageMetadata {
    val builder = FirebaseVisionImageMetadata.Builder()
    builder.setWidth(frame.size.width)
    builder.setHeight(frame.size.height)
    builder.setFormat(frame.format)
    builder.setRotation(rotationFromDegrees(frame.rotation))
    return builder.build()
  }

  // Maps the frame rotation in degrees to the vision metadata rotation
  private fun rotationFromDegrees(degrees: Int): Int = when(degrees) {
    // Only these exact values map; any other, such as -90 or 360, falls back to ROTATION_0.
    0 -> FirebaseVisionImageMetadata.ROTATION_0
    90 -> FirebaseVisionImageMetadata.ROTATION_90
    180 -> FirebaseVisionImageMetadata.ROTATION_180
    270 -> FirebaseVisionImageMetadata.ROTATION_270
    else -> FirebaseVisionImageMetadata.ROTATION_0
  }

  interface FrameCallback {

    fun onComplete()

  }

}
