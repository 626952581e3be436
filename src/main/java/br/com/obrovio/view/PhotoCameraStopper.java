package br.com.obrovio.view;

import com.otaliastudios.cameraview.CameraView;

import br.com.obrovio.ResourceIds;

/**
 * One-argument function that calls f() on the camera preview of the activity it holds.
 */
final class PhotoCameraStopper extends kotlin.c.b.h implements kotlin.c.a.b_2 {
    final PhotoActivity activity;

    @Override
    public Object a(Object o) {
        this.stopCamera((org.jetbrains.anko.a_2) o);
        return kotlin.l.a;
    }

    /**
     * The receiver is only checked; the preview is reached through the held activity.
     */
    public final void stopCamera(org.jetbrains.anko.a_2<PhotoActivity> receiver) {
        kotlin.c.b.g.b(receiver, "receiver$0");
        ((CameraView) this.activity.findCachedView(ResourceIds.camera_preview)).f();
    }

    PhotoCameraStopper(PhotoActivity activity) {
        super(1);
        this.activity = activity;
    }
}
