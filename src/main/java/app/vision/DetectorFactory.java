package app.vision;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Asks for a new detector from the owner's options on every call. Nothing is cached here.
 */
final class DetectorFactory extends Lambda<com.google.firebase.d.a.e.c_2>
        implements Function0<com.google.firebase.d.a.e.c_2> {
    @Override
    public final com.google.firebase.d.a.e.c_2 invoke() {
        return com.google.firebase.d.a.a_2.a().a(FaceDetector.getOptionsOf(this.owner));
    }


    DetectorFactory(FaceDetector owner) {
        super(0);
        this.owner = owner;
    }


    final FaceDetector owner;
}
