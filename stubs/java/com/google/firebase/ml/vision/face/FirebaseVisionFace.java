// Stand-in for Firebase ML Vision's FirebaseVisionFace; here it is a plain value holding the box and smile score computed by the detector stand-in.
package com.google.firebase.ml.vision.face;

import android.graphics.Rect;

public class FirebaseVisionFace {

    public static final float UNCOMPUTED_PROBABILITY = -1f;

    private final Rect boundingBox;
    private final float smilingProbability;

    FirebaseVisionFace(Rect boundingBox, float smilingProbability) {
        this.boundingBox = boundingBox;
        this.smilingProbability = smilingProbability;
    }

    public float getSmilingProbability() {
        return smilingProbability;
    }

    public Rect getBoundingBox() {
        return new Rect(boundingBox);
    }
}
