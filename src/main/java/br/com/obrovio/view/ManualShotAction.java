/*
 * Takes a picture with the camera preview of the activity reached through the owning
 * ShotLimitClickListener. It is the task that listener runs asynchronously when a manual shot is
 * allowed.
 */
package br.com.obrovio.view;

import com.otaliastudios.cameraview.CameraView;

import br.com.obrovio.ResourceIds;

/**
 * One-argument function run for ShotLimitClickListener. The 1 passed to super matches the single
 * argument that invoke takes.
 */
final class ManualShotAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    final ShotLimitClickListener owner;

    @Override
    public Object invoke(Object o) {
        // The cast expects an AnkoAsyncContext, and any other argument fails here with
        // ClassCastException.
        this.takePicture((org.jetbrains.anko.AnkoAsyncContext) o);
        return kotlin.Unit.INSTANCE;
    }

    public final void takePicture(org.jetbrains.anko.AnkoAsyncContext<PhotoActivity> receiver) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(receiver, "receiver$0");
        ((CameraView) this.owner.activity._$_findCachedViewById(ResourceIds.camera_preview)).takePicture();
    }

    ManualShotAction(ShotLimitClickListener owner) {
        super(1);
        this.owner = owner;
    }
}
