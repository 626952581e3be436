/*
 * Adapts a task failure callback: it forwards the exception to the wrapped function, then logs it
 * under FaceDetector's tag.
 */
package app.vision;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

final class FailureListener implements OnFailureListener {
    @Override
    public final void onFailure(Exception it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // This runs first, so if the function throws, nothing is logged.
        listener.invoke(it);
        Log.e(FaceDetector.Companion.getTAG(), "Error processing images: " + it);
    }

    FailureListener(Function1 listener) {
        this.listener = listener;
    }

    final Function1 listener;
}
