/*
 * A zero-argument function that builds face detector options. One shared instance serves every
 * caller because the function holds no state.
 */
package app.vision;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DetectorOptionsFactory extends Lambda<com.google.firebase.ml.vision.face.FirebaseVisionFaceDetectorOptions>
        implements Function0<com.google.firebase.ml.vision.face.FirebaseVisionFaceDetectorOptions> {

    @Override
    public final com.google.firebase.ml.vision.face.FirebaseVisionFaceDetectorOptions invoke() {
        // Each call gets a new builder, so every invoke returns a separately built options object.
        com.google.firebase.ml.vision.face.FirebaseVisionFaceDetectorOptions.Builder builder = new com.google.firebase.ml.vision.face.FirebaseVisionFaceDetectorOptions.Builder();
        builder.setPerformanceMode(1);
        builder.setLandmarkMode(1);
        builder.setClassificationMode(2);
        return builder.build();
    }

    DetectorOptionsFactory() {
        super(0);
    }

    /**
     * The reused singleton instance. The constructor takes no arguments.
     */
    public static final DetectorOptionsFactory instance = new DetectorOptionsFactory();
}
