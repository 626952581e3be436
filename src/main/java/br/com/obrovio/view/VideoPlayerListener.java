package br.com.obrovio.view;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import br.com.obrovio.ResourceIds;

/**
 * Player callbacks for PhotoActivity. Every path passes the activity's video id with 0.0f, and
 * cueing also shows the shot controls.
 */
public final class VideoPlayerListener extends a.b.a.a.a.a.a_2 {
    final PhotoActivity activity;

    VideoPlayerListener(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(a.b.a.a.a.e_2 youTubePlayer, a.b.a.a.a.d_2 state) {
        kotlin.c.b.g.b(youTubePlayer, "youTubePlayer");
        kotlin.c.b.g.b(state, "state");
        // When playback ends, the same video id is passed again with 0.0f, so the video starts
        // over.
        if (state == a.b.a.a.a.d_2.ENDED)
            youTubePlayer.a(PhotoActivity.access$getVideoId$p(this.activity), 0.0f);
        else if (state == a.b.a.a.a.d_2.VIDEO_CUED) {
            a.b.a.a.a.e_2 ytPlayer = youTubePlayer;
            // Views are touched only while the activity is not finishing. The play step below runs
            // either way.
            if (! this.activity.isFinishing()) {
                ImageView shotView = (ImageView) this.activity.findCachedView(ResourceIds.img_shot);
                kotlin.c.b.g.a(shotView, "img_shot");
                shotView.setVisibility(View.VISIBLE);
                FrameLayout shotsLayout = (FrameLayout) this.activity.findCachedView(ResourceIds.layout_shots);
                kotlin.c.b.g.a(shotsLayout, "layout_shots");
                shotsLayout.setVisibility(View.VISIBLE);
                // the listener gets a reference to itself through listenerRef
                kotlin.c.b.l listenerRef = new kotlin.c.b.l();
                listenerRef.a = null;
                listenerRef.a = new ShotsLayoutListener(this, listenerRef);
                FrameLayout layout = (FrameLayout) this.activity.findCachedView(ResourceIds.layout_shots);
                kotlin.c.b.g.a(layout, "layout_shots");
                layout.getViewTreeObserver().addOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) listenerRef.a);
            }

            // Play starts only if canPlay is set when the video is cued; otherwise the video stays
            // cued.
            synchronized (Boolean.valueOf(this.activity.canPlay)) {
                if (this.activity.canPlay)
                    ytPlayer.play();

                kotlin.l unit = kotlin.l.a;
            }
        }
    }

    @Override
    public void b(a.b.a.a.a.e_2 youTubePlayer) {
        kotlin.c.b.g.b(youTubePlayer, "youTubePlayer");
        // The player is stored on the activity before it gets the video id, so other activity code
        // can reach it.
        this.activity.player = youTubePlayer;
        youTubePlayer.a(PhotoActivity.access$getVideoId$p(this.activity), 0.0f);
    }

    @Override
    public void a(a.b.a.a.a.e_2 youTubePlayer, a.b.a.a.a.c_2 error) {
        kotlin.c.b.g.b(youTubePlayer, "youTubePlayer");
        kotlin.c.b.g.b(error, "error");
        // An error is handled like the first callback: the player is stored and the video id
        // passed again with 0.0f.
        this.activity.player = youTubePlayer;
        youTubePlayer.a(PhotoActivity.access$getVideoId$p(this.activity), 0.0f);
    }
}
