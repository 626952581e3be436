/*
 * Robolectric tests that drive EditorActivity through its real layout. open writes a one-colour
 * JPEG to the app's files directory, starts the editor on it and waits for the photo to show.
 * until and idle advance the main looper in 50 ms steps of simulated time while real time passes,
 * which both Picasso loads and sheet animations need. Tests that need sticker packages start
 * TestHost's stub server, and tearDown stops it after each test.
 */
package br.com.obrovio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obrovio.model.StickerPackage;
import br.com.obrovio.view.EditorActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.PicassoProvider;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The editor opens a photo, applies filters and adds stickers. */
@RunWith(RobolectricTestRunner.class)
public class EditorContentTest {
    private static final int HALF = BottomSheetBehavior.STATE_HALF_EXPANDED, FULL = BottomSheetBehavior.STATE_EXPANDED,
            CLOSED = BottomSheetBehavior.STATE_COLLAPSED;

    @After
    public void tearDown() throws Exception {
        TestHost.stopServer();
    }

    /** Opens the editor on a 120x80 JPEG of one colour, as the camera and the gallery do, and waits for the photo. */
    private static ActivityController<EditorActivity> open(Intent intent) throws Exception {
        // Registering PicassoProvider gives Picasso.get() a context, as the provider does on a
        // device.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // A returning user: the editor's showcase was dismissed before.
        RuntimeEnvironment.getApplication().getSharedPreferences("ObroVioApp", 0).edit()
                .putBoolean("need_show_editor_showcase", false).commit();
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        File file = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getFilesDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        intent.setClass(RuntimeEnvironment.getApplication(), EditorActivity.class).putExtra("PHOTO_URL_KEY", file.getPath());
        // setup drives the activity through create, start, resume and visible.
        ActivityController<EditorActivity> c = Robolectric.buildActivity(EditorActivity.class, intent).setup();
        // The photo counts as loaded once img_photo holds a bitmap and the loading view is
        // INVISIBLE.
        until(() -> shown(c.get()) != null && c.get().findViewById(R.id.loading).getVisibility() == View.INVISIBLE);
        return c;
    }

    /** Runs the main looper, moving its clock (Picasso batches and sheet animations wait on it), until done. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // The 20 s deadline is wall time. Each round idles the looper for 50 ms of simulated time,
        // then sleeps 20 ms so background threads can post their results. A condition that is
        // never reached fails the test.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("condition not reached", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void idle(long millis) throws InterruptedException {
        // Waits the given wall time while still running the looper, so posted work and animations
        // keep going.
        long end = System.currentTimeMillis() + millis;
        until(() -> System.currentTimeMillis() > end);
    }

    private static Bitmap shown(Activity a) {
        BitmapDrawable d = (BitmapDrawable) ((ImageView) a.findViewById(R.id.img_photo)).getDrawable();
        return d == null ? null : d.getBitmap();
    }

    /** The centre pixel is the colour, give or take what JPEG changes. */
    private static void centre(int rgb, Bitmap b) {
        // Compares the blue, green and red bytes (shifts 0, 8 and 16) within 24 each and ignores
        // alpha. For 0x0000FF a pixel of 0xFF0308F6 passes: 3 and 8 against 0, and 246 against
        // 255.
        int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        for (int s = 0; s < 24; s += 8) {
            assertEquals(Integer.toHexString(p), rgb >> s & 255, p >> s & 255, 24);
        }
    }

    private static void click(Activity a, int id) throws InterruptedException {
        a.findViewById(id).performClick();
        // 300 ms of wall time lets a click's sheet animation finish before its state is read.
        idle(300);
    }

    private static int sheet(Activity a, int id) {
        // The view must carry a BottomSheetBehavior in its layout params, otherwise from throws.
        return BottomSheetBehavior.from(a.findViewById(id)).getState();
    }

    private static View row(RecyclerView list, int i, int id) {
        // i indexes the laid-out children, which match adapter positions only while the list is
        // unscrolled.
        return list.getChildAt(i).findViewById(id);
    }

    @Test
    public void openingAPhotoShowsItLocksItsShapeAndSavesOnPause() throws Exception {
        ActivityController<EditorActivity> c = open(new Intent()
                .putExtra("HIDE_GALLERY_KEY", true).putExtra("HIDE_CAMERA_KEY", true));
        EditorActivity a = c.get();
        assertEquals(View.GONE, a.findViewById(R.id.img_photos).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.img_camera).getVisibility());
        // The result is checked right after opening, before any edit, and it names both the
        // original and the edited file.
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(a.getIntent().getStringExtra("PHOTO_URL_KEY"), result.getStringExtra("PHOTO_URL_KEY"));
        File edited = new File(a.getCacheDir(), "photo_edited.jpg");
        assertEquals(edited.getPath(), result.getStringExtra("NEW_PHOTO_URL_KEY"));

        assertEquals(120, shown(a).getWidth());
        assertTrue(shown(a).isMutable());
        centre(0x0000FF, shown(a));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());

        // Deleting the file first shows that pausing writes it again, at the width of
        // layoutContent rather than the 120 px source.
        edited.delete();
        c.pause();
        assertEquals(a.findViewById(R.id.layoutContent).getWidth(), BitmapFactory.decodeFile(edited.getPath()).getWidth());
    }

    @Test
    public void theStripListsTheFiltersAndARowClickAppliesAndHighlightsItsFilter() throws Exception {
        RuntimeEnvironment.setQualifiers("+land");
        EditorActivity a = open(new Intent()).get();
        RecyclerView strip = a.findViewById(R.id.rv_filters);
        // The host's legacy graphics keeps no pixels in scaled bitmaps, so only the no-filter preview can show here.
        until(() -> strip.getChildCount() == 5 && ((ImageView) row(strip, 0, R.id.img_preview)).getDrawable() != null);
        String[] names = {a.getString(R.string.no_filter_name), "Mono", "Sepia", "Invert", "Warm"};
        for (int i = 0; i < 5; i++) {
            assertEquals(names[i], ((TextView) row(strip, i, R.id.txt_name)).getText().toString());
        }
        int accent = ContextCompat.getColor(a, R.color.colorAccent);
        // Before any click, the no-filter row (row 0) carries the accent colour.
        assertEquals(accent, ((TextView) row(strip, 0, R.id.txt_name)).getCurrentTextColor());

        click(a, R.id.img_filters);
        assertEquals(FULL, sheet(a, R.id.menu_filters));
        Bitmap before = shown(a);
        // Row 3 is Invert. Inverting the blue photo 0x0000FF gives 0xFFFF00, which the centre
        // check below expects.
        strip.getChildAt(3).performClick();
        // Applying a filter swaps in a new Bitmap, so the wait compares object identity, and the
        // old bitmap must end up recycled.
        until(() -> shown(a) != before);
        idle(300);
        assertEquals(CLOSED, sheet(a, R.id.menu_filters));
        centre(0xFFFF00, shown(a));
        assertTrue(before.isRecycled());
        assertEquals(accent, ((TextView) row(strip, 3, R.id.txt_name)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(a, R.color.gray), ((TextView) row(strip, 0, R.id.txt_name)).getCurrentTextColor());
    }

    @Test
    public void aStickerOfTheServersPackagesGoesOverThePhoto() throws Exception {
        // The stub server supplies two packages: the first holds three stickers and the second
        // holds two.
        TestHost.startServer();
        EditorActivity a = open(new Intent()).get();
        RecyclerView packs = a.findViewById(R.id.rv_sticker_packages);
        RecyclerView stickers = a.findViewById(R.id.rv_stickers);
        until(() -> a.findViewById(R.id.img_stickers).getVisibility() == View.VISIBLE
                && packs.getChildCount() == 2 && stickers.getChildCount() == 3);
        assertEquals(2, Realm.getDefaultInstance().where(StickerPackage.class).count());

        click(a, R.id.img_stickers);
        assertEquals(HALF, sheet(a, R.id.menu_stickers));
        // Tapping the second package swaps the sticker list and moves the accent border to that
        // package.
        packs.getChildAt(1).performClick();
        until(() -> stickers.getChildCount() == 2);
        assertEquals(ContextCompat.getColor(a, R.color.colorAccent), ((RoundedImageView) packs.getChildAt(1)).getBorderColor());

        ViewGroup photo = a.findViewById(R.id.layoutContent);
        stickers.getChildAt(0).performClick();
        System.gc(); // as the VM may at any time while the sticker loads
        until(() -> photo.getChildCount() == 3); // inside layoutContent, which savePhotoEdits draws
        assertEquals(CLOSED, sheet(a, R.id.menu_stickers));
        // The added sticker sits at child index 2, and its bitmap is 160 px wide.
        assertEquals(160, ((BitmapDrawable) ((ImageView) photo.getChildAt(2)).getDrawable()).getBitmap().getWidth());
        // The addition is logged as a sticker_added analytics event that names the sticker's pk
        // and image.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith("event sticker_added")
                && l.msg.contains("sticker_pk=201") && l.msg.contains("sticker_image=http://127.0.0.1:18080/images/sticker_blue.png")));
    }

    @Test
    public void packagesAreFetchedOnlyWhileNoneAreStoredAndTheSheetsOpenAndClose() throws Exception {
        // startServer returns the directory it serves from. Rewriting stickers.json between opens
        // changes what the next editor fetches.
        Path json = TestHost.startServer().resolve("stickers.json");
        byte[] packages = Files.readAllBytes(json);
        Files.write(json, "[]".getBytes());
        // With an empty list served and no packages stored, the stickers button stays GONE.
        EditorActivity empty = open(new Intent()).get();
        idle(1000);
        assertEquals(View.GONE, empty.findViewById(R.id.img_stickers).getVisibility());

        Files.write(json, packages);
        EditorActivity first = open(new Intent()).get();
        until(() -> first.findViewById(R.id.img_stickers).getVisibility() == View.VISIBLE);
        // A different single package is now served, yet the third editor still sees the two stored
        // packages. No fetch is made while packages are stored.
        Files.write(json, "[{\"pk\":9,\"title\":\"T\",\"cover\":\"c\"}]".getBytes());
        EditorActivity a = open(new Intent()).get();
        idle(1000);
        assertEquals(2, Realm.getDefaultInstance().where(StickerPackage.class).count());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_stickers).getVisibility());

        click(a, R.id.img_stickers);
        // view_expand_button toggles the open stickers sheet between FULL and HALF.
        click(a, R.id.view_expand_button);
        assertEquals(FULL, sheet(a, R.id.menu_stickers));
        click(a, R.id.view_expand_button);
        assertEquals(HALF, sheet(a, R.id.menu_stickers));
        click(a, R.id.img_filters);
        // Back closes only the filters sheet and leaves the stickers sheet half expanded.
        a.onBackPressed();
        idle(300);
        assertEquals(CLOSED, sheet(a, R.id.menu_filters));
        assertEquals(HALF, sheet(a, R.id.menu_stickers));
        click(a, R.id.img_filters);
        // A tap on the content area closes both sheets.
        click(a, R.id.content);
        assertEquals(CLOSED, sheet(a, R.id.menu_filters));
        assertEquals(CLOSED, sheet(a, R.id.menu_stickers));
        click(a, R.id.img_stickers);
        a.onBackPressed();
        idle(300);
        assertEquals(CLOSED, sheet(a, R.id.menu_stickers));
        assertFalse(a.isFinishing());
        // Back finishes the activity only once no sheet is open.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
