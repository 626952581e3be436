/*
 * Wraps a camera capture as a Kotlin one-argument function, so it can be passed where an
 * AnkoAsyncContext receiver is expected. invoke unwraps the argument and returns Unit. The capture
 * itself goes through the camera_preview view of the held activity.
 */
package br.com.obrovio.view;

import com.otaliastudios.cameraview.CameraView;

import br.com.obrovio.ResourceIds;

/**
 * One-argument function that takes a picture with the camera preview of the activity it holds.
 */
final class AutoShotAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    final PhotoActivity activity;

    @Override
    public Object invoke(Object o) {
        this.takePicture((org.jetbrains.anko.AnkoAsyncContext) o);
        return kotlin.Unit.INSTANCE;
    }

    public final void takePicture(org.jetbrains.anko.AnkoAsyncContext<PhotoActivity> receiver) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(receiver, "receiver$0");
        ((CameraView) this.activity._$_findCachedViewById(ResourceIds.camera_preview)).takePicture();
    }

    AutoShotAction(PhotoActivity activity) {
        super(1);
        this.activity = activity;
    }
}
