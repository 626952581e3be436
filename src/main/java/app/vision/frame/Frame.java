/*
 * An immutable value holding one camera frame's bytes, rotation, size, format and facing flag,
 * with value-style equality, hashing and text form.
 */
package app.vision.frame;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class Frame {
    private final byte[] data;
    private final int rotation;
    private final Size size;
    private final int format;
    private final boolean cameraFacingBack;


    public Frame(byte[] data, int rotation, Size size, int format, boolean cameraFacingBack) {
        // Only size is checked for null. Data may be null, which hashCode treats as 0.
        Intrinsics.checkNotNullParameter(size, "size");
        this.data = data;
        this.rotation = rotation;
        this.size = size;
        this.format = format;
        this.cameraFacingBack = cameraFacingBack;
    }

    public final byte[] getData() {
        return data;
    }

    public final int getFormat() {
        return format;
    }

    public final int getRotation() {
        return rotation;
    }

    public final Size getSize() {
        return size;
    }


    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Frame) {
                Frame frame = (Frame)other;
                // Intrinsics.areEqual falls back to array equals, so data matches only when both
                // frames share the same array or both are null. Rotation, size, format and facing
                // must also match.
                if (Intrinsics.areEqual(this.data, frame.data) && this.rotation == frame.rotation && Intrinsics.areEqual(this.size, frame.size) && this.format == frame.format && this.cameraFacingBack == frame.cameraFacingBack) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }


    @Override
    public int hashCode() {
        byte[] bytes = this.data;
        // Example with null data, rotation 90, Size(2,3) hashing to 65, format 17 and facing back:
        // the steps give 0, then 2790, then 2744182, plus 1 gives 2744183.
        int result = bytes != null ? Arrays.hashCode(bytes) : 0;
        result = (result * 31 + this.rotation) * 31;
        Size frameSize = this.size;
        result = ((result + (frameSize != null ? frameSize.hashCode() : 0)) * 31 + this.format) * 31;
        boolean facingBack = this.cameraFacingBack;
        int hash = result + (facingBack ? 1 : 0);
        return hash;
    }


    @Override
    public String toString() {
        // This prints every byte of the array, so the text grows with the frame's data.
        return "Frame(data=" + Arrays.toString(this.data) + ", rotation=" + this.rotation + ", size=" + this.size + ", format=" + this.format + ", isCameraFacingBack=" + this.cameraFacingBack + ")";
    }
}
