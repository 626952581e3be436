/*
 * Lazily supplies a face detector: each invoke asks the FirebaseVision singleton for a detector
 * built from the owning FaceDetector's current options.
 */
package app.vision;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DetectorFactory extends Lambda<com.google.firebase.ml.vision.face.FirebaseVisionFaceDetector>
        implements Function0<com.google.firebase.ml.vision.face.FirebaseVisionFaceDetector> {
    @Override
    public final com.google.firebase.ml.vision.face.FirebaseVisionFaceDetector invoke() {
        return com.google.firebase.ml.vision.FirebaseVision.getInstance().getVisionFaceDetector(this.owner.getFaceDetectorOptions());
    }


    DetectorFactory(FaceDetector owner) {
        // Arity 0 marks this as a no-argument function.
        super(0);
        this.owner = owner;
    }


    final FaceDetector owner;
}
