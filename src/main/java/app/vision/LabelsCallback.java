package app.vision;

import java.util.List;

import app.vision.frame.Frame;
import kotlin.Unit;
import kotlin.c.b.g;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * One-argument function that takes the result list, tells the owner's callback once for each label
 * that passes the check, then clears the owner's processing flag.
 */
final class LabelsCallback extends Lambda implements Function1 {

    public final void handleLabels(List<com.google.firebase.d.a.e.a_2> it) {
        g.b(it, "it");

        // With no callback set, the labels are skipped, but the flag below is still cleared.
        if(FrameProcessor.getCallback(owner) != null) {
            for(Object i : it) {
                com.google.firebase.d.a.e.a_2 label = (com.google.firebase.d.a.e.a_2) i;
                // -1 marks a value that was not computed; notify once per face at or above 0.7
                if(label.b() != -1f && label.b() >= 0.7) {
                    FrameProcessor.getCallback(owner).onFaceDetected();
                }
            }
        }

        // Runs even when the list is empty or no callback is set. An exception thrown by
        // onFaceDetected skips it.
        FrameProcessor.setProcessing(owner, false);

    }


    LabelsCallback(FrameProcessor owner, Frame frame) {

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
        this.handleLabels((List) value);
        // Returns Unit so Kotlin callers get the value they expect from a Unit-returning function.
        return Unit.INSTANCE;
    }

}
