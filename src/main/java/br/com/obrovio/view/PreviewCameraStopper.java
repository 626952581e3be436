package br.com.obrovio.view;

import com.otaliastudios.cameraview.CameraView;

import br.com.obrovio.ResourceIds;

/**
 * One-argument function run for ShotLimitClickListener. The 1 passed to super matches the single
 * argument that a takes.
 */
final class PreviewCameraStopper extends kotlin.c.b.h implements kotlin.c.a.b_2 {
    final ShotLimitClickListener owner;

    @Override
    public Object a(Object o) {
        this.stopCamera((org.jetbrains.anko.a_2) o);
        return kotlin.l.a;
    }

    /**
     * The receiver is only checked; the preview is reached through the owner's activity.
     */
    public final void stopCamera(org.jetbrains.anko.a_2<PhotoActivity> receiver) {
        kotlin.c.b.g.b(receiver, "receiver$0");
        ((CameraView) this.owner.activity.findCachedView(ResourceIds.camera_preview)).f();
    }

    PreviewCameraStopper(ShotLimitClickListener owner) {
        super(1);
        this.owner = owner;
    }
}
