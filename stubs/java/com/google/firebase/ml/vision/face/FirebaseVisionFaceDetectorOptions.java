// Stand-in for Firebase ML Vision's FirebaseVisionFaceDetectorOptions; here it keeps only the classification mode, the one setting the detector stand-in reads.
package com.google.firebase.ml.vision.face;

public final class FirebaseVisionFaceDetectorOptions {

    public static final int NO_CLASSIFICATIONS = 1;
    public static final int ALL_CLASSIFICATIONS = 2;

    private final int classificationMode;

    private FirebaseVisionFaceDetectorOptions(int classificationMode) {
        this.classificationMode = classificationMode;
    }

    public int getClassificationMode() {
        return classificationMode;
    }

    public static class Builder {

        private int classificationMode = NO_CLASSIFICATIONS;

        public Builder setPerformanceMode(int mode) {
            // Speed/accuracy does not change the stand-in's rule.
            return this;
        }

        public Builder setLandmarkMode(int mode) {
            // The stand-in finds no landmarks.
            return this;
        }

        public Builder setClassificationMode(int mode) {
            this.classificationMode = mode;
            return this;
        }

        public FirebaseVisionFaceDetectorOptions build() {
            return new FirebaseVisionFaceDetectorOptions(classificationMode);
        }
    }
}
