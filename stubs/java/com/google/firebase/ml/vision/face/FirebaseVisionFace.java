// Stand-in for Firebase ML Vision's FirebaseVisionFace; here it is a plain value holding the smile score computed by the detector stand-in.
package com.google.firebase.ml.vision.face;

public class FirebaseVisionFace {

    public static final float UNCOMPUTED_PROBABILITY = -1f;

    private final float smilingProbability;

    FirebaseVisionFace(float smilingProbability) {
        this.smilingProbability = smilingProbability;
    }

    public float getSmilingProbability() {
        return smilingProbability;
    }
}
