/*
 * Checks YouTubeFadeController on a plain View that fills an activity; after moves the main
 * looper's clock forward and checks visibility and exact alpha.
 */
package br.com.obrovio.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import app.youtube.fade.YouTubeFadeController;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.WebViewYouTubePlayer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The controls fade out 3 s into playback and come back when it stops. */
@RunWith(RobolectricTestRunner.class)
public class YouTubeFadeControllerTest {
    private final View view;

    public YouTubeFadeControllerTest() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        view = new View(a);
        a.setContentView(view);
    }

    private void after(long ms, int visibility, float alpha) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        assertEquals(visibility, view.getVisibility());
        assertEquals(alpha, view.getAlpha(), 0f);
    }

    @Test
    public void fadesOutWhilePlayingAndShowsWhenStopped() {
        YouTubeFadeController fade = new YouTubeFadeController(view);
        YouTubePlayer player = new WebViewYouTubePlayer(view.getContext(), null, 0);
        // A tap before any playback keeps the view shown for 1 s.
        fade.toggle();
        after(1000, View.VISIBLE, 1f);

        fade.onStateChange(player, PlayerState.PLAYING);
        // Still shown at 2.9 s and hidden with alpha 0 by 3.4 s, so the fade starts at 3 s and
        // finishes within 400 ms.
        after(2900, View.VISIBLE, 1f);
        after(500, View.GONE, 0f);

        // Paused: a tap shows the view and no hide follows.
        fade.onStateChange(player, PlayerState.PAUSED);
        fade.toggle();
        after(4000, View.VISIBLE, 1f);
        // A second tap while paused hides the view within 500 ms.
        fade.toggle();
        after(500, View.GONE, 0f);

        // ENDED brings the view back and keeps it shown.
        fade.onStateChange(player, PlayerState.ENDED);
        after(4000, View.VISIBLE, 1f);
    }
}
