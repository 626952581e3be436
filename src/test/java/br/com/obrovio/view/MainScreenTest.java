package br.com.obrovio.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.obrovio.R;
import br.com.obrovio.TestHost;
import br.com.obrovio.model.Movie;
import br.com.obrovio.model.Sticker;
import br.com.obrovio.model.StickerPackage;

import com.squareup.picasso.PicassoProvider;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J3: the main screen's content from the API. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @After
    public void tearDown() throws Exception {
        TestHost.stopServer();
    }

    static MainActivity startMain() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        RuntimeEnvironment.getApplication().getSharedPreferences("ObroVioApp", 0).edit().putBoolean("need_show_welcome", false)
                .putBoolean("need_show_warning", false).putBoolean("need_show_main_showcase", false).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Server rows: {"pk":..,"title":..,"movie":url,..}, sponsored when the title ends with '*'. */
    static void serve(Path data, String list, String... rows) throws Exception {
        StringBuilder json = new StringBuilder();
        for (int i = 0; i < rows.length; i += 3) {
            json.append(i == 0 ? "[" : ",").append(String.format("{'pk':%s,'title':'%s','cover':'c','channel':'c','movie':'%s','sponsored':%s,'stickers':[{'pk':%1$s1,'image':'i'}]}",
                    rows[i], rows[i + 1].replace("*", ""), rows[i + 2], rows[i + 1].endsWith("*")));
        }
        Files.writeString(data.resolve(list + ".json"), json.append("]").toString().replace('\'', '"'));
    }

    /** The titles a list shows, in order, '*' after a shown sponsored label. */
    static String shown(MainActivity main, int list) {
        RecyclerView rv = main.findViewById(list);
        String s = "";
        for (int i = 0; i < rv.getChildCount(); i++) {
            View label = rv.getChildAt(i).findViewById(R.id.txt_sponsored);
            s += ((TextView) rv.getChildAt(i).findViewById(R.id.txt_title)).getText()
                    + (label != null && label.getVisibility() == View.VISIBLE ? "*" : "") + ";";
        }
        return s;
    }

    static void awaitShown(MainActivity main, String expected) {
        try {
            TestHost.waitUntil(() -> expected.equals(shown(main, R.id.rv_movies) + "|" + shown(main, R.id.rv_channels)));
        } catch (AssertionError e) {
            assertEquals(expected, shown(main, R.id.rv_movies) + "|" + shown(main, R.id.rv_channels));
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.content).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.placeholder).getVisibility());
    }

    @Test
    public void sponsoredLabelsThenReloadReplacesStoredRows() throws Exception {
        Path data = TestHost.startServer();
        MainActivity main = startMain();
        awaitShown(main, "City Lights*;Morning Run;Quiet Harbour;|Kitchen Corner;Garden Days;");

        serve(data, "movies", "4", "Night Train", "m", "3", "Quiet Harbour*", "m", "2", "City Lights II", "m");
        serve(data, "channels", "2", "Garden Days", "m", "7", "Book Nook*", "m");
        serve(data, "stickers", "9", "Pack", "m");
        main.findViewById(R.id.btn_retry).performClick();
        awaitShown(main, "Quiet Harbour*;City Lights II;Night Train;|Book Nook;Garden Days;");
        Realm realm = Realm.getDefaultInstance();
        assertEquals(1, realm.where(StickerPackage.class).count());
        assertEquals(1, realm.where(Sticker.class).count());
    }

    @Test
    public void serverDownShowsPlaceholderAndRetryLoads() throws Exception {
        MainActivity main = startMain();
        View loading = main.findViewById(R.id.loading), placeholder = main.findViewById(R.id.placeholder);
        main.findViewById(R.id.btn_retry).performClick();
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.INVISIBLE, placeholder.getVisibility());
        TestHost.waitUntil(() -> placeholder.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, loading.getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.content).getVisibility());

        TestHost.startServer();
        main.findViewById(R.id.btn_retry).performClick();
        awaitShown(main, "City Lights*;Morning Run;Quiet Harbour;|Kitchen Corner;Garden Days;");
    }

    static Movie movie(long pk, String title, boolean sponsored) {
        Movie m = new Movie();
        m.setPk(pk);
        m.setTitle(title);
        m.setCover("c");
        m.setMovie("m");
        m.setSponsored(sponsored);
        return m;
    }

    @Test
    public void storeRulesTheListsRestOn() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Movie> movies = realm.where(Movie.class).sort("sponsored", Sort.DESCENDING, "pk", Sort.ASCENDING).findAll();
        int[] calls = {0};
        movies.addChangeListener((results, changes) -> calls[0]++);
        realm.executeTransaction(new MovieInsertTransaction(Arrays.asList(movie(3, "C", false), movie(1, "A", false), movie(2, "B", true))));
        assertEquals("B A C", titles(movies));
        assertEquals(0, calls[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls[0]);

        realm.executeTransaction(r -> r.insertOrUpdate(Arrays.asList(movie(3, "D", true))));
        assertEquals("B D A", titles(movies));
        try {
            realm.executeTransaction(new MovieInsertTransaction(Arrays.asList(movie(5, "E", true), movie(6, null, true))));
            fail();
        } catch (IllegalArgumentException expected) {
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("B D A", titles(movies));
        assertEquals(2, calls[0]);
    }

    static String titles(RealmResults<Movie> movies) {
        return movies.stream().map(Movie::getTitle).collect(Collectors.joining(" "));
    }
}
