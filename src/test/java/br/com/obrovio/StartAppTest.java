/*
 * Launches SplashActivity with the stub server running and follows the activity it starts. The
 * test then builds MainActivity from that intent and compares the titles in the movie and channel
 * lists with the five items the server provides. Picasso's provider and two permissions are set up
 * before launch, and tearDown stops the server.
 */
package br.com.obrovio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.obrovio.view.MainActivity;
import br.com.obrovio.view.SplashActivity;

import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app as a user starts it, from the launcher to the main screen showing the stub API's
 * content. Also the README's start command: it prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @After
    public void tearDown() throws Exception {
        TestHost.stopServer();
    }

    @Test
    public void launcherReachesMainShowingTheServersContent() throws Exception {
        TestHost.startServer();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Granted up front, so the activities find camera and storage access already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper by 2 s of simulated time, after which the splash screen must
        // have started MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView movies = main.findViewById(R.id.rv_movies);
        RecyclerView channels = main.findViewById(R.id.rv_channels);
        // Rows appear only after the network responses arrive, so the test waits for three movie
        // rows and two channel rows.
        TestHost.waitUntil(() -> movies.getChildCount() == 3 && channels.getChildCount() == 2);

        List<String> shown = titles(movies);
        shown.addAll(titles(channels));
        System.out.println("Movies and channels on the main screen: " + shown);
        assertEquals(Arrays.asList("City Lights", "Morning Run", "Quiet Harbour", "Kitchen Corner", "Garden Days"), shown);
    }

    /**
     * Reads txt_title from each laid-out child in order, so only rows currently on screen are
     * counted.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_title)).getText().toString());
        }
        return titles;
    }
}
