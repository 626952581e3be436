/*
 * Tests the main screen against the stub API server, whose JSON files a test can rewrite with
 * serve before reloading through the retry button. startMain stores false for the three first-run
 * flags, so no welcome, warning or showcase gets in the way. shown and awaitShown turn both lists
 * into one "titles|titles" string, with '*' after each visible sponsored label, and wait until it
 * matches and the loading and placeholder views are hidden. Other tests check which row URLs yield
 * a video id for the photo screen, and how a photo picked through the Picker ContentProvider goes
 * to the editor and comes back.
 */
package br.com.obrovio.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obrovio.R;
import br.com.obrovio.TestHost;
import br.com.obrovio.model.Sticker;
import br.com.obrovio.model.StickerPackage;

import com.squareup.picasso.PicassoProvider;

import io.realm.Realm;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The main screen's content from the API, playing a row's video and editing a device photo. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @After
    public void tearDown() throws Exception {
        // Stops any server a test started and waits for the port to close before the next test.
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
        // Rows come in triples of pk, title and URL; a count that is not a multiple of three
        // throws when the missing element is read.
        for (int i = 0; i < rows.length; i += 3) {
            // %1$s repeats the pk, so each row gets one sticker whose pk is the row's pk followed
            // by 1, for example 9 gives 91. A trailing '*' is removed from the title and sets
            // sponsored to true.
            json.append(i == 0 ? "[" : ",").append(String.format("{'pk':%s,'title':'%s','cover':'c','channel':'c','movie':'%s','sponsored':%s,'stickers':[{'pk':%1$s1,'image':'i'}]}",
                    rows[i], rows[i + 1].replace("*", ""), rows[i + 2], rows[i + 1].endsWith("*")));
        }
        // Single quotes are swapped for double quotes only here, so the format string needs no
        // escapes; the file is named after the list, for example movies.json.
        Files.writeString(data.resolve(list + ".json"), json.append("]").toString().replace('\'', '"'));
    }

    /** The titles a list shows, in order, '*' after a shown sponsored label. */
    static String shown(MainActivity main, int list) {
        RecyclerView rv = main.findViewById(list);
        String s = "";
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Rows without a txt_sponsored view give null, and those rows never get a '*'.
            View label = rv.getChildAt(i).findViewById(R.id.txt_sponsored);
            s += ((TextView) rv.getChildAt(i).findViewById(R.id.txt_title)).getText()
                    + (label != null && label.getVisibility() == View.VISIBLE ? "*" : "") + ";";
        }
        return s;
    }

    static void awaitShown(MainActivity main, String expected) {
        // The lists fill as each type is stored; visibility is refreshed once the whole load ends.
        TestHost.waitUntil(() -> expected.equals(shown(main, R.id.rv_movies) + "|" + shown(main, R.id.rv_channels))
                && main.findViewById(R.id.placeholder).getVisibility() == View.INVISIBLE
                && main.findViewById(R.id.loading).getVisibility() == View.INVISIBLE);
        // Content is checked once, after the wait, because its visibility is updated only when the
        // whole load has ended.
        assertEquals(View.VISIBLE, main.findViewById(R.id.content).getVisibility());
    }

    @Test
    public void sponsoredLabelsThenReloadReplacesStoredRows() throws Exception {
        Path data = TestHost.startServer();
        MainActivity main = startMain();
        awaitShown(main, "City Lights*;Morning Run;Quiet Harbour;|Kitchen Corner;Garden Days;");
        ImageView cover = ((RecyclerView) main.findViewById(R.id.rv_movies)).getChildAt(0).findViewById(R.id.img_movie);
        // Polls for up to 150 rounds, moving the looper clock 100 ms each time, until the cover
        // holds a decoded bitmap.
        for (int i = 0; i < 150 && !(cover.getDrawable() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // Picasso batches its results on a timer
            Thread.sleep(20);
        }
        assertTrue(cover.getDrawable() instanceof BitmapDrawable);
        // Portrait: as many 176dp columns as the screen's width holds.
        assertEquals(2, ((GridLayoutManager) ((RecyclerView) main.findViewById(R.id.rv_movies)).getLayoutManager()).getSpanCount());
        // Counts the Realm instances open before the reload, so the final check can compare
        // against it.
        int open = Realm.getGlobalInstanceCount(Realm.getDefaultConfiguration());

        // Night Train is new, Quiet Harbour becomes sponsored and Morning Run is dropped; the
        // expected order puts the sponsored row first and leaves no old rows behind.
        serve(data, "movies", "4", "Night Train", "m", "3", "Quiet Harbour*", "m", "2", "City Lights II", "m");
        // Book Nook is sponsored and comes first, but the channel rows show no visible label, so
        // the expected string has no '*' for it.
        serve(data, "channels", "2", "Garden Days", "m", "7", "Book Nook*", "m");
        serve(data, "stickers", "9", "Pack", "m");
        main.findViewById(R.id.btn_retry).performClick();
        awaitShown(main, "Quiet Harbour*;City Lights II;Night Train;|Book Nook;Garden Days;");
        Realm realm = Realm.getDefaultInstance();
        // Stickers are stored in a later step than the lists, so the test waits for them; one
        // package with one sticker matches the single row served.
        TestHost.waitUntil(() -> realm.where(StickerPackage.class).count() == 1);
        assertEquals(1, realm.where(Sticker.class).count());
        realm.close();
        // The load leaves no Realm instance open.
        assertEquals(open, Realm.getGlobalInstanceCount(Realm.getDefaultConfiguration()));
    }

    @Test
    public void serverDownShowsPlaceholderAndRetryLoads() throws Exception {
        MainActivity main = startMain();
        View loading = main.findViewById(R.id.loading), placeholder = main.findViewById(R.id.placeholder);
        main.findViewById(R.id.btn_retry).performClick();
        // Right after the click, loading is shown and the placeholder is hidden, before the failed
        // request returns.
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.INVISIBLE, placeholder.getVisibility());
        TestHost.waitUntil(() -> placeholder.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, loading.getVisibility());
        // A failed load hides loading and content together and shows only the placeholder.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.content).getVisibility());

        TestHost.startServer();
        main.findViewById(R.id.btn_retry).performClick();
        awaitShown(main, "City Lights*;Morning Run;Quiet Harbour;|Kitchen Corner;Garden Days;");
    }

    @Test
    public void rowClicksOpenPhotoWithTheVideoId() throws Exception {
        Path data = TestHost.startServer();
        // Covers a watch URL with v after other parameters, a youtu.be short link with a query, an
        // embed path, a /v/ path with a fragment, and a vimeo URL that yields no id.
        serve(data, "movies", "1", "a", "https://m.youtube.com/watch?feature=youtu.be&v=AAAAAAAAAA1&t=30", "2", "b", "http://youtu.be/bbbbbbbbbb2?t=5",
                "3", "c", "https://www.youtube.com/embed/cccccccccc3", "4", "d", "https://youtube.com/v/dddddddddd4#t", "5", "e", "https://vimeo.com/76979871");
        // The first channel takes v after time_continue; the second has v= on a host that is not
        // YouTube and yields no id.
        serve(data, "channels", "1", "f", "https://www.youtube.com/watch?time_continue=12&v=eeeeeeeeee5", "2", "g", "https://example.com/watch?v=ffffffffff6");
        MainActivity main = startMain();
        awaitShown(main, "a;b;c;d;e;|f;g;");
        String opened = "";
        for (int list : new int[] {R.id.rv_movies, R.id.rv_channels}) {
            RecyclerView rv = main.findViewById(list);
            for (int i = 0; i < rv.getChildCount(); i++) {
                rv.getChildAt(i).performClick();
                Intent next = shadowOf(main).getNextStartedActivity();
                // No started activity means the row produced no id; it is recorded as "-".
                if (next != null) assertEquals(PhotoActivity.class.getName(), next.getComponent().getClassName());
                opened += (next == null ? "-" : next.getStringExtra("VIDEO_ID_KEY")) + " ";
            }
        }
        assertEquals("AAAAAAAAAA1 bbbbbbbbbb2 cccccccccc3 dddddddddd4 - eeeeeeeeee5 - ", opened);
    }

    /** The host's image picker: answers the picked image's MediaStore path. */
    public static class Picker extends ContentProvider {
        /**
         * Static, so the test can set the path before each result while Robolectric creates the
         * provider instance.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Without a path, a provider that has no data column.
            MatrixCursor cursor = new MatrixCursor(new String[] {path == null ? "_id" : MediaStore.Images.Media.DATA});
            // The single row holds the path, or null under the _id column when no path is set.
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded successfully.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickedPhotoOpensEditorAndItsResultReplacesTheFile() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.img_gallery).performClick();
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // Request code 40 is for the picker; the editor started from its result uses 50.
        assertEquals(40, pick.requestCode);

        File picked = new File(main.getFilesDir(), "picked.jpg"), edited = new File(main.getCacheDir(), "photo_edited.jpg");
        Files.write(picked.toPath(), new byte[] {1});
        // The one-byte and two-byte contents differ, so the final check proves which file was
        // copied over which.
        Files.write(edited.toPath(), new byte[] {2, 3});
        Robolectric.buildContentProvider(Picker.class).create("picker");
        Picker.path = null;
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picker/images/7")));
        // Without a data column no path is found, and the editor is not started.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        Picker.path = picked.getPath();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picker/images/7")));
        IntentForResult editor = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(EditorActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(50, editor.requestCode);
        assertEquals(picked.getPath(), editor.intent.getStringExtra("PHOTO_URL_KEY"));
        // A device photo opens the editor with its camera and gallery buttons hidden.
        assertTrue(editor.intent.getBooleanExtra("HIDE_CAMERA_KEY", false) && editor.intent.getBooleanExtra("HIDE_GALLERY_KEY", false));

        shadowOf(main).receiveResult(editor.intent, Activity.RESULT_OK,
                new Intent().putExtra("PHOTO_URL_KEY", picked.getPath()).putExtra("NEW_PHOTO_URL_KEY", edited.getPath()));
        // The result copies the edited file's bytes over the picked file and removes the edited
        // file.
        assertArrayEquals(new byte[] {2, 3}, Files.readAllBytes(picked.toPath()));
        assertFalse(edited.exists());
    }
}
