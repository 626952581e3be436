/*
 * Adapts a task success callback to a one-argument function by handing the detected face list
 * straight to the wrapped listener.
 */
package app.vision;

import java.util.List;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

final class SuccessListener implements OnSuccessListener<List<com.google.firebase.ml.vision.face.FirebaseVisionFace>> {
    @Override
    public final void onSuccess(List<com.google.firebase.ml.vision.face.FirebaseVisionFace> list) {
        Function1 callback = this.listener;
        // A null list fails here with an exception before the listener runs.
        Intrinsics.checkNotNullExpressionValue(list, "it");
        callback.invoke(list);
    }

    SuccessListener(Function1 listener) {
        this.listener = listener;
    }

    final Function1 listener;
}
