/*
 * Checks what a first run shows: the welcome pages, the legal warning and the main showcase, plus
 * ShowCase's step rules on their own. With empty preferences, launching MainActivity starts
 * WelcomeActivity, and step() reduces each welcome page to one comparable string made of the
 * cover's resource name, three texts, the indicator dots and the navigation buttons. The warning
 * test needs the stub server so both lists fill, then requires the dialog to be accepted before
 * the showcase walks its three targets. The last test builds a ShowCase by hand and compares what
 * it draws, using drawn(), which records every drawBitmap call.
 */
package br.com.obrovio.view;

import static android.os.Looper.getMainLooper;
import static android.view.Gravity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obrovio.R;
import br.com.obrovio.TestHost;
import br.com.obrovio.component.ShowCase;
import br.com.obrovio.model.Channel;
import br.com.obrovio.model.Movie;

import com.squareup.picasso.PicassoProvider;

import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The welcome, the legal warning and the main showcase on a first run, and ShowCase's rules. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Same preferences file the app uses; every flag is read with a default of true, so an absent
     * key counts as "still to show".
     */
    final SharedPreferences prefs = app.getSharedPreferences("ObroVioApp", 0);

    @After
    public void tearDown() throws Exception {
        // stopServer also waits until the port stops answering, so the next test can start a fresh
        // server; it does nothing harmful when no server was started.
        TestHost.stopServer();
    }

    /**
     * Each call builds a new MainActivity, which is how a "next launch" is simulated.
     */
    private MainActivity launch() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String name(Drawable d) {
        // Robolectric records the resource a drawable was created from; a null drawable gives "",
        // so the "Done" button with no icon ends its step string as "Done".
        return d == null ? "" : app.getResources().getResourceEntryName(shadowOf(d).getCreatedFromResId());
    }

    // "x,y WxH" of each bitmap a view draws itself with (ShowCase: the step's view, then its text)
    static String drawn(View v) {
        StringBuilder s = new StringBuilder();
        // The canvas subclass records drawBitmap calls instead of pixels, with positions truncated
        // to int, producing entries such as "100,200 40x30;".
        v.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap b, float x, float y, Paint p) {
                s.append((int) x).append(',').append((int) y).append(' ').append(b.getWidth()).append('x').append(b.getHeight()).append(';');
            }
        });
        return s.toString();
    }

    private String step(WelcomeActivity w) {
        // Idling lets fragment transactions and view changes from the previous click complete
        // before the page is read.
        shadowOf(getMainLooper()).idle();
        View f = w.getSupportFragmentManager().findFragmentById(R.id.content).getView();
        StringBuilder s = new StringBuilder(name(((ImageView) f.findViewById(R.id.img_cover)).getDrawable()));
        for (int id : new int[]{R.id.txt_title, R.id.txt_subtitle, R.id.txt_hint_subtitle}) {
            s.append('|').append(((TextView) f.findViewById(id)).getText());
        }
        ViewGroup dots = w.findViewById(R.id.layout_indicators);
        s.append('|');
        // 'o' marks the dot whose background is step_on, so the first of three pages reads "o..".
        for (int i = 0; i < dots.getChildCount(); i++) s.append(name(dots.getChildAt(i).getBackground()).equals("step_on") ? 'o' : '.');
        TextView next = w.findViewById(R.id.txt_next);
        // "|<|" appears when the previous button is shown and "||" when it is not; index 2 of the
        // compound drawables is the end (right) icon.
        return s.append(w.findViewById(R.id.txt_previous).isShown() ? "|<|" : "||").append(next.getText()).append(name(next.getCompoundDrawables()[2])).toString();
    }

    @Test
    public void firstLaunchWalksTheWelcomeOnce() {
        launch();
        // Started by MainActivity because need_show_welcome is absent and defaults to true.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        View previous = w.findViewById(R.id.txt_previous), next = w.findViewById(R.id.txt_next);
        String one = "welcome_step1|Watch a video|Pick a movie or a channel you like.|Sponsored videos come first.|o..||Nextproximo";
        String two = "welcome_step2|Take selfies|Your camera shoots while the video plays.|Long press the shot button for automatic photos.|.o.|<|Nextproximo";
        assertEquals(one, step(w));
        next.performClick();
        assertEquals(two, step(w));
        previous.performClick();
        assertEquals(one, step(w));
        next.performClick();
        next.performClick();
        assertEquals("welcome_step3|Edit and share|Add filters and stickers, then share your photos.|Your photos wait in the gallery.|..o|<|Done", step(w));
        // Back on the last page returns to the second page instead of leaving the screen.
        w.onBackPressed();
        assertEquals(two, step(w));
        next.performClick();
        // Reaching the last page does not yet clear the flag; only Done does.
        assertTrue(prefs.getBoolean("need_show_welcome", true));
        next.performClick();
        assertTrue(w.isFinishing());
        assertFalse(prefs.getBoolean("need_show_welcome", true));

        launch();
        // The stored flag is false now, so no welcome is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void warningThenShowcaseOnFirstLaunchOnly() throws Exception {
        TestHost.startServer();
        MainActivity main = launch();
        RecyclerView movies = main.findViewById(R.id.rv_movies), channels = main.findViewById(R.id.rv_channels);
        View content = main.findViewById(R.id.content);
        // The sample data has three movies and two channels; waiting for those counts means both
        // lists are laid out before their children are measured.
        TestHost.waitUntil(() -> content.isShown() && movies.getChildCount() == 3 && channels.getChildCount() == 2);
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        // The warning cannot be dismissed by back or by touching outside, only through its button.
        assertFalse(shadowOf(warning).isCancelable());
        assertEquals(app.getString(R.string.legal_warning_title), ((TextView) warning.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        ShowCase showCase = main.findViewById(R.id.show_case);
        // The showcase stays hidden while the warning is up.
        assertFalse(showCase.isShown());
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(warning.isShowing());
        assertFalse(prefs.getBoolean("need_show_warning", true));

        TextView button = main.findViewById(R.id.btn_show_case);
        // The tour targets the first movie card's image, the first channel's image and the gallery
        // icon, in that order.
        View[] targets = {movies.getChildAt(0).findViewById(R.id.card_img_movie), channels.getChildAt(0).findViewById(R.id.img_channel), main.findViewById(R.id.img_gallery)};
        for (int i = 0; i < 3; i++) {
            int[] at = new int[2];
            targets[i].getLocationInWindow(at);
            String label = i < 2 ? "Next proximo_12 selector_green_next_button" : "Got it  selector_white_button";
            assertTrue(showCase.isShown());
            // The first bitmap the showcase draws must sit at the target's window position; the
            // last step's label has no icon, which is why it shows two spaces between "Got it" and
            // the background name.
            assertEquals(at[0] + "," + at[1] + " " + label, drawn(showCase).split(" ")[0] + " " + button.getText() + " " + name(button.getCompoundDrawables()[2]) + " " + name(button.getBackground()));
            // The flag stays true until the final step has been passed.
            assertTrue(prefs.getBoolean("need_show_main_showcase", true));
            button.performClick();
        }
        assertFalse(showCase.isShown());
        assertFalse(prefs.getBoolean("need_show_main_showcase", true));

        // With nothing stored, the next launch shows its content when its load has ended
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(Movie.class);
            r.delete(Channel.class);
        });
        int dialogs = ShadowDialog.getShownDialogs().size();
        View again = launch().findViewById(R.id.layout);
        TestHost.waitUntil(() -> again.findViewById(R.id.content).isShown());
        // An unchanged dialog count shows the warning is not shown a second time.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertFalse(again.findViewById(R.id.show_case).isShown());
    }

    @Test
    public void showCaseStepsInKeyOrderWithTextPlaced() {
        ShowCase showCase = new ShowCase(app, null);
        FrameLayout root = new FrameLayout(app);
        View v = new View(app);
        root.addView(v);
        // A 400x400 root with the target at 100,200 and 40x30, so every expected text position
        // below can be worked out from these numbers.
        root.layout(0, 0, 400, 400);
        v.layout(100, 200, 140, 230);
        // {key, position, alignment}, added out of key order
        int[][] steps = {{5, RIGHT, LEFT}, {1, LEFT, RIGHT}, {3, TOP, RIGHT}, {7, BOTTOM, LEFT}, {2, TOP, LEFT}, {6, BOTTOM, RIGHT}, {4, TOP, CENTER}, {8, BOTTOM, CENTER}};
        for (int[] s : steps) showCase.addStep(s[0], v, "Tip", s[1], s[2], 16, 10);
        // Key 9 was never added; clearing it does not add a step, so the count stays at eight.
        // Clearing key 3 and adding it again keeps it third, in key order.
        showCase.clearStep(9);
        showCase.clearStep(3);
        showCase.addStep(3, v, "Tip", TOP, RIGHT, 16, 10);
        showCase.clearStep(8); // still a step, drawing nothing
        assertEquals(8, showCase.getStepsCount());

        // Splitting "100,200 40x30;x,y WxH;" on ';' and ' ' leaves the text bitmap's "WxH" at
        // index 3.
        String[] size = drawn(showCase).split("[; ]")[3].split("x");
        // mid centres the text on the 30-pixel view height, for example h 10 gives 200 + 10 = 210;
        // top ends the text 10 pixels above the view's top at 200.
        int w = Integer.parseInt(size[0]), h = Integer.parseInt(size[1]), mid = 200 + (30 - h) / 2, top = 190 - h;
        // Entries follow keys 1 to 7. Key 1 is LEFT, so the text ends at 90; key 5 is RIGHT, so it
        // starts at 150; keys 6 and 7 are BOTTOM, so they start at 240, 10 below the view's bottom
        // at 230.
        int[] x = {90 - w, 100, 140 - w, 100 + (40 - w) / 2, 150, 140 - w, 100}, y = {mid, top, top, top, mid, 240, 240};
        StringBuilder want = new StringBuilder(), got = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            // Step eight, key 8, was cleared, so it adds only the separator and no bitmaps.
            if (i < 7) want.append("100,200 40x30;" + x[i] + "," + y[i] + " " + w + "x" + h + ";");
            want.append('/');
            // getCurrentStep is a zero-based position, unlike the keys, which start at 1.
            assertEquals(i, showCase.getCurrentStep());
            got.append(drawn(showCase)).append('/');
            showCase.nextStep();
        }
        assertEquals(want.toString(), got.toString());
        // After eight nextStep calls the index is still 7, so nextStep on the last step does not
        // advance or wrap.
        assertEquals(7, showCase.getCurrentStep());
        assertFalse(showCase.hasNextStep());
    }
}
