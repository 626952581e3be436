/*
 * Runs face detection on a vision image and hands the asynchronous result to the caller's success
 * or error callback through listener wrappers.
 */
package app.vision

import com.google.firebase.ml.vision.common.FirebaseVisionImage
import com.google.firebase.ml.vision.face.FirebaseVisionFace

class FaceDetector {

  val faceDetectorOptions by lazy(DetectorOptionsFactory())

  private val faceDetector by lazy(DetectorFactory(this))

  fun detect(image: FirebaseVisionImage, onSuccess: (List<FirebaseVisionFace>) -> Unit, onError: (Exception) -> Unit) {
    // The detector is built lazily, on its first use here.
    val result = faceDetector.detectInImage(image)
    result.addOnSuccessListener(SuccessListener(onSuccess))
    result.addOnFailureListener(FailureListener(onError))
  }

  companion object {

    val TAG = FaceDetector::class.java.simpleName

  }

}
