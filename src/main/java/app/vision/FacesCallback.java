package app.vision;

import java.util.List;

import app.vision.frame.Frame;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * One-argument function that takes the detected faces, tells the owner's callback once for each face
 * that passes the check, then clears the owner's processing flag.
 */
final class FacesCallback extends Lambda implements Function1 {

    public final void handleFaces(List<com.google.firebase.ml.vision.face.FirebaseVisionFace> it) {
        Intrinsics.checkNotNullParameter(it, "it");

        // With no callback set, the faces are skipped, but the flag below is still cleared.
        if(owner.callback != null) {
            for(Object i : it) {
                com.google.firebase.ml.vision.face.FirebaseVisionFace face = (com.google.firebase.ml.vision.face.FirebaseVisionFace) i;
                // -1 marks a value that was not computed; notify once per face at or above 0.7
                if(face.getSmilingProbability() != -1f && face.getSmilingProbability() >= 0.7) {
                    owner.callback.onComplete();
                }
            }
        }

        // Runs even when the list is empty or no callback is set. An exception thrown by
        // onComplete skips it.
        owner.processing = false;

    }


    FacesCallback(FrameProcessor owner, Frame frame) {

        // Arity 1 matches the single argument that invoke accepts.
        super(1);
        this.owner = owner;
        this.frame = frame;
    }


    final FrameProcessor owner;
    final Frame frame;


    @Override
    public Object invoke(Object value) {
        // An argument that is not a List throws ClassCastException here.
        this.handleFaces((List) value);
        // Returns Unit so Kotlin callers get the value they expect from a Unit-returning function.
        return Unit.INSTANCE;
    }

}
