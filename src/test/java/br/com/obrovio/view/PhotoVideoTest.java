/*
 * Drives PhotoActivity under Robolectric with a video id extra, acting for the host: it sends the
 * connectivity broadcast, calls the YouTube player's JavaScript bridge as the page would, and
 * reads which javascript: URL the player's WebView loaded last. The first test follows the video
 * through cue, play, end, pause and resume, walks the four-step tour after a turn to landscape,
 * and checks the stored tour flag and the volume keys. The second test checks that the shots box
 * opens GalleryActivity only when shots exist, and that shots come back both as an activity result
 * and through a new intent. Each test builds its own activity through start, and idle lets posted
 * main-thread work run between steps.
 */
package br.com.obrovio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import br.com.obrovio.R;
import br.com.obrovio.component.ShowCase;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/** The photo screen plays the video, shows its tour once and trades shots with the gallery. */
@RunWith(RobolectricTestRunner.class)
public class PhotoVideoTest {
    /**
     * Shared by start, the broadcast and the preferences check, so all of them act on the same
     * Robolectric application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Permissions are granted before setup so that the activity already sees them granted while it
     * is created and resumed.
     */
    private ActivityController<PhotoActivity> start() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(PhotoActivity.class,
                new Intent(app, PhotoActivity.class).putExtra(PhotoActivity.VIDEO_ID_KEY, "aaaaaaaaaa1")).setup();
    }

    /**
     * Advances the main looper's fake clock by 100 ms, which runs the work that the player and the
     * activity post, including short delays.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void videoCuesPlaysFollowsTheLifecycleAndShowsTheTourOnce() {
        ActivityController<PhotoActivity> c = start();
        PhotoActivity a = c.get();
        // Host: the connectivity broadcast, then the page's JavaScript through the player's bridge.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // The WebView is reached as the first child of the first child of youtube_player, so this
        // path breaks if the player view nests it differently.
        ShadowWebView web = shadowOf((WebView) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.youtube_player)).getChildAt(0)).getChildAt(0));
        // The bridge is looked up by the name the page calls it by, so the calls below stand in
        // for the page's own events.
        YouTubePlayerBridge js = (YouTubePlayerBridge) web.getJavascriptInterface("YouTubePlayerBridge");
        // API-ready and then ready: only after both, once idled, does the activity ask to cue the
        // extra's video id at 0.0 seconds.
        js.sendYouTubeIFrameAPIReady();
        js.sendReady();
        idle();
        // Kept so the ENDED step can check that the same cue is loaded again.
        String cue = "javascript:cueVideo('aaaaaaaaaa1', 0.0)";
        assertEquals(cue, web.getLastLoadedUrl());

        // A cue while resumed must turn into playVideo and show the shot button and the shots box.
        js.sendStateChange("CUED");
        idle();
        assertEquals("javascript:playVideo()", web.getLastLoadedUrl());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_shot).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_shots).getVisibility());
        // Host: the layout pass a device's live preview and page bring; Robolectric runs one only on request.
        a.getWindow().getDecorView().requestLayout();
        idle();
        ShowCase tour = a.findViewById(R.id.show_case);
        TextView button = a.findViewById(R.id.btn_show_case);
        assertEquals(View.VISIBLE, tour.getVisibility());
        assertEquals(4, tour.getStepsCount());
        // Turned to landscape: the same screen re-places the preview and the tour.
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange();
        View preview = a.findViewById(R.id.camera_preview_container);
        // This compares the sizes given in the layout params, not the measured sizes, so it checks
        // the values the landscape layout sets.
        assertTrue(preview.getLayoutParams().width > preview.getLayoutParams().height);
        assertEquals(View.VISIBLE, tour.getVisibility());
        assertEquals(4, tour.getStepsCount());
        // Three Next clicks move the tour from its first to its fourth step, where the button text
        // becomes the done string.
        for (int i = 0; i < 3; i++) {
            assertEquals(a.getString(R.string.next), button.getText().toString());
            button.performClick();
        }
        assertEquals(a.getString(R.string.done_showcase), button.getText().toString());
        button.performClick();
        assertEquals(View.GONE, tour.getVisibility());
        // The default is true, so a missing key fails this check just as an unchanged flag would.
        assertFalse(app.getSharedPreferences("ObroVioApp", 0).getBoolean("need_show_photo_showcase", true));

        // ENDED does not replay the video: it cues it again, so the last URL is the cue string
        // once more.
        js.sendStateChange("ENDED");
        idle();
        assertEquals(cue, web.getLastLoadedUrl());

        // Pausing the activity must pause the player.
        c.pause();
        idle();
        assertEquals("javascript:pauseVideo()", web.getLastLoadedUrl());
        // Cued while paused: no play, and the stored flag keeps the tour away.
        js.sendStateChange("CUED");
        idle();
        assertEquals("javascript:pauseVideo()", web.getLastLoadedUrl());
        assertEquals(View.GONE, tour.getVisibility());
        // Resuming after a cue that arrived while paused must start playback.
        c.resume();
        idle();
        assertEquals("javascript:playVideo()", web.getLastLoadedUrl());

        AudioManager audio = a.getSystemService(AudioManager.class);
        // With the volume set to 3, each key must be consumed (true) and move the music stream one
        // step: up gives 4, and down gives 3 again.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void shotsGoToTheGalleryAndComeBack() {
        // Picasso.get() needs the context that this provider captures when it is set up, so the
        // gallery's images can load.
        Robolectric.setupContentProvider(PicassoProvider.class);
        ActivityController<PhotoActivity> c = start();
        PhotoActivity a = c.get();
        View box = a.findViewById(R.id.layout_shots);
        TextView count = a.findViewById(R.id.txt_shots);
        box.performClick();
        // With no shots, a click on the box must start nothing.
        assertNull(shadowOf(a).getNextStartedActivity());

        // Only paths are used; the files themselves are never written.
        String one = new File(a.getCacheDir(), "photo1.jpg").getPath();
        String two = new File(a.getCacheDir(), "photo2.jpg").getPath();
        a.shots = new ArrayList<>(Arrays.asList(one, two));
        box.performClick();
        // The request must use code 10 and carry the shot list under SHOTS_KEY in the same order.
        ShadowActivity.IntentForResult sent = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(10, sent.requestCode);
        assertEquals(GalleryActivity.class.getName(), sent.intent.getComponent().getClassName());
        assertEquals(Arrays.asList(one, two), sent.intent.getStringArrayListExtra(PhotoActivity.SHOTS_KEY));

        // The gallery is built from the very intent that was sent, so it gets the same list.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, sent.intent).setup().get();
        gallery.findViewById(R.id.img_camera).performClick();
        assertTrue(gallery.isFinishing());
        // The list is emptied so that the restored list can only come from the gallery's result.
        a.shots = new ArrayList<>();
        // Delivered with the intent that was sent, so the activity sees request code 10 together
        // with the gallery's result code and data.
        shadowOf(a).receiveResult(sent.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        assertEquals(Arrays.asList(one, two), a.shots);
        assertEquals("2", count.getText().toString());

        // A new intent with one path must replace the list and the counter, not add to them.
        c.newIntent(new Intent().putExtra(PhotoActivity.SHOTS_KEY, new ArrayList<>(Arrays.asList(two))));
        assertEquals(Arrays.asList(two), a.shots);
        assertEquals("1", count.getText().toString());
    }
}
