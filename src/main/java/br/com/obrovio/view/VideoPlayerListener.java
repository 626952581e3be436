/*
 * YouTube player listener for the photo screen. When the player is ready, or reports an error, it
 * stores the player on the activity and cues videoId from the start. Each time a video is cued, it
 * reveals the shot controls unless the activity is finishing, and then plays if canPlay is set. An
 * ended video is cued again, which leads back to that cued branch.
 */
package br.com.obrovio.view;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import br.com.obrovio.ResourceIds;

public final class VideoPlayerListener extends com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener {
    final PhotoActivity activity;

    VideoPlayerListener(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChange(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer, com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState state) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(state, "state");
        // Cueing again at 0 after the end returns the player to the start instead of leaving it on
        // the end screen.
        if (state == com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.ENDED)
            youTubePlayer.cueVideo(this.activity.videoId, 0.0f);
        else if (state == com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState.VIDEO_CUED) {
            // Skipping the view work while finishing keeps it off views of an activity that is
            // going away. Playback below still depends only on canPlay.
            if (! this.activity.isFinishing()) {
                ImageView shotView = (ImageView) this.activity._$_findCachedViewById(ResourceIds.img_shot);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(shotView, "img_shot");
                shotView.setVisibility(View.VISIBLE);
                FrameLayout shotsLayout = (FrameLayout) this.activity._$_findCachedViewById(ResourceIds.layout_shots);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(shotsLayout, "layout_shots");
                shotsLayout.setVisibility(View.VISIBLE);
                // the listener gets a reference to itself through listenerRef
                kotlin.jvm.internal.Ref.ObjectRef listenerRef = new kotlin.jvm.internal.Ref.ObjectRef();
                listenerRef.element = new ShotsLayoutListener(this, listenerRef);
                shotsLayout.getViewTreeObserver().addOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) listenerRef.element);
            }

            synchronized (Boolean.valueOf(this.activity.canPlay)) {
                if (this.activity.canPlay)
                    youTubePlayer.play();
            }
        }
    }

    @Override
    public void onReady(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
        // The player reference is stored before cueing, so activity code can reach it from the
        // first callback on.
        this.activity.player = youTubePlayer;
        youTubePlayer.cueVideo(this.activity.videoId, 0.0f);
    }

    @Override
    public void onError(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer, com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError error) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "error");
        // After an error, the same player is kept and the video is cued again. Once the player
        // reports VIDEO_CUED, the branch above may restart playback.
        this.activity.player = youTubePlayer;
        youTubePlayer.cueVideo(this.activity.videoId, 0.0f);
    }
}
