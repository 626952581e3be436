package app.vision;

import app.vision.frame.Frame;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Failure counterpart of FacesCallback. It only clears the owner's processing flag and does
 * nothing else with the exception.
 */
final class ErrorCallback extends Lambda implements Function1 {
    public final void handleError(Exception  it) {
        Intrinsics.checkNotNullParameter(it, "it");

        this.owner.processing = false;
    }


    ErrorCallback(FrameProcessor  owner,Frame  frame ) {

        // Arity 1 matches invoke's single exception argument.
        super( 1 );
        this.owner = owner;
        this.frame = frame;
    }


    final FrameProcessor  owner;
    final Frame   frame;


    @Override
    public Object invoke(Object value) {
        this.handleError((Exception)value);
        return Unit.INSTANCE;
    }
}
