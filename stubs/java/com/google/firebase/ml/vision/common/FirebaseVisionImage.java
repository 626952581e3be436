// Stand-in for Firebase ML Vision's FirebaseVisionImage; here it just pairs the raw frame bytes with their metadata.
package com.google.firebase.ml.vision.common;

public class FirebaseVisionImage {

    private final byte[] data;
    private final FirebaseVisionImageMetadata metadata;

    private FirebaseVisionImage(byte[] data, FirebaseVisionImageMetadata metadata) {
        this.data = data;
        this.metadata = metadata;
    }

    public static FirebaseVisionImage fromByteArray(byte[] data, FirebaseVisionImageMetadata metadata) {
        return new FirebaseVisionImage(data, metadata);
    }

    public byte[] getData() {
        return data;
    }

    public FirebaseVisionImageMetadata getMetadata() {
        return metadata;
    }
}
