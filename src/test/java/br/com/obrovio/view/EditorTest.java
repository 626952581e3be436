/*
 * Drives EditorActivity from an intent carrying a temporary JPEG path and, optionally, a list of
 * shots, then checks what each editor button leaves behind: the file written to the cache, the
 * intent started next and the screen that receives it. Every editor goes through open, which waits
 * until the activity has loaded its bitmap before any button is clicked. The @Before hook writes a
 * new 40x30 photo and registers Picasso's provider before any activity is built. Tests that are
 * not about the showcase mark it as seen first, so the tour does not cover the buttons.
 */
package br.com.obrovio.view;

import static br.com.obrovio.TestHost.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.obrovio.R;

import com.squareup.picasso.PicassoProvider;


import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The editor's share, its way back to the camera or the gallery, its showcase. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds only the one photo path; it is sent as SHOTS_KEY and later compared with the extra on
     * the started intent.
     */
    ArrayList<String> shots = new ArrayList<>();
    File photo;

    @Before
    public void photo() throws Exception {
        // Picasso gets its context from this provider, so it must be registered before the editor
        // loads the photo.
        Robolectric.setupContentProvider(PicassoProvider.class);
        photo = File.createTempFile("shot", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real decodable JPEG; the size check in the camera and gallery test reads this same
            // file after the editor has written over it.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shots.add(photo.getPath());
    }

    /**
     * Passing withShots false leaves SHOTS_KEY out entirely, which is how the no-shots path is
     * reached.
     */
    private ActivityController<EditorActivity> open(boolean withShots) {
        Intent intent = new Intent(app, EditorActivity.class).putExtra("PHOTO_URL_KEY", photo.getPath());
        if (withShots) intent.putExtra("SHOTS_KEY", shots);
        ActivityController<EditorActivity> editor = Robolectric.buildActivity(EditorActivity.class, intent).setup();
        // Polls through TestHost.waitUntil, which fails after 15 seconds if the image never loads.
        waitUntil(() -> editor.get().cachedBitmap != null);
        return editor;
    }

    private void showcaseSeen() {
        // Uses commit, which writes synchronously, so the flag is stored before the editor reads
        // it on create.
        app.getSharedPreferences("ObroVioApp", 0).edit().putBoolean("need_show_editor_showcase", false).commit();
    }

    @Test
    public void shareSavesAndOffersTheEditedFileThroughTheProvider() {
        showcaseSeen();
        EditorActivity editor = open(false).get();
        File edited = new File(app.getCacheDir(), "photo_edited.jpg");
        // Deleting the file first means the exists check below proves that this click wrote it.
        edited.delete();
        editor.findViewById(R.id.img_share).performClick();
        assertTrue(edited.exists());
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The read grant on the chooser lets the chosen app open the content Uri.
        assertTrue((chooser.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpg", share.getType());
        // The expected Uri depends on the provider's authority and on its "cache" path segment;
        // changing either in the app breaks this check.
        assertEquals(Uri.parse("content://br.com.obrovio.provider/cache/photo_edited.jpg"), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.equals("event picture_shared")));
    }

    @Test
    public void toCameraOrGalleryMovesTheEditOverTheShotAndLeaves() throws Exception {
        showcaseSeen();
        // Each pass covers one case: k 0 is camera with shots, k 1 is gallery with shots, k 2 is
        // camera without shots.
        for (int k = 0; k < 3; k++) {
            ActivityController<EditorActivity> controller = open(k < 2);
            EditorActivity editor = controller.get();
            File edited = new File(app.getCacheDir(), "photo_edited.jpg");
            edited.delete();
            editor.findViewById(k == 1 ? R.id.img_photos : R.id.img_camera).performClick();
            View content = editor.findViewById(R.id.layoutContent);
            Bitmap saved = BitmapFactory.decodeFile(photo.getPath());
            // The edit is written over the original photo at the content view's size, so a WxH
            // content view yields a file that decodes to WxH instead of 40x30.
            assertEquals(content.getWidth() + "x" + content.getHeight(), saved.getWidth() + "x" + saved.getHeight());
            Intent next = shadowOf(editor).getNextStartedActivity();
            assertEquals((k == 1 ? GalleryActivity.class : PhotoActivity.class).getName(), next.getComponent().getClassName());
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            // When the editor got no shots, the extra is absent and getStringArrayListExtra
            // returns null.
            assertEquals(k < 2 ? shots : null, next.getStringArrayListExtra("SHOTS_KEY"));
            // The open screen under the editor takes the intent (the host's part: no back stack here).
            assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, app.getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode);
            if (k == 0) {
                // Builds a photo screen with a video id, then hands it the editor's intent; its
                // counter reads "1" because shots holds one path.
                ActivityController<PhotoActivity> under = Robolectric.buildActivity(PhotoActivity.class,
                        new Intent(app, PhotoActivity.class).putExtra(PhotoActivity.VIDEO_ID_KEY, "aaaaaaaaaa1")).setup();
                under.newIntent(next);
                assertEquals("1", ((TextView) under.get().findViewById(R.id.txt_shots)).getText().toString());
            } else if (k == 1) {
                // The gallery starts with two paths; the editor's one-path list replaces them,
                // leaving one item.
                ArrayList<String> two = new ArrayList<>(Arrays.asList(photo.getPath(), photo.getPath()));
                ActivityController<GalleryActivity> under = Robolectric.buildActivity(GalleryActivity.class,
                        new Intent(app, GalleryActivity.class).putExtra("SHOTS_KEY", two)).setup();
                under.newIntent(next);
                assertEquals(1, ((RecyclerView) under.get().findViewById(R.id.rv_gallery)).getAdapter().getItemCount());
            }
            assertTrue(editor.isFinishing());
            // The edited cache file is checked again only after pause, and it must be gone by
            // then.
            controller.pause();
            assertFalse(edited.exists());
        }
        // An editor opened without shots starts an empty gallery.
        EditorActivity alone = open(false).get();
        alone.findViewById(R.id.img_photos).performClick();
        // The gallery is built straight from the intent the editor started.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, shadowOf(alone).getNextStartedActivity()).setup().get();
        assertEquals(0, ((RecyclerView) gallery.findViewById(R.id.rv_gallery)).getAdapter().getItemCount());
    }

    /**
     * Leaves the flag unset, so the first editor shows the tour; after its button is clicked, a
     * second editor opens with the tour gone because the flag is now stored.
     */
    @Test
    public void showcaseShowsOnceUntilItsButton() {
        // First run after a device photo was picked: the hidden buttons and the stickers icon,
        // hidden while no package is stored, are left out of the tour.
        Intent picked = new Intent(app, EditorActivity.class).putExtra("PHOTO_URL_KEY", photo.getPath())
                .putExtra("HIDE_CAMERA_KEY", true).putExtra("HIDE_GALLERY_KEY", true);
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, picked).setup().get();
        waitUntil(() -> editor.cachedBitmap != null);
        View showCase = editor.findViewById(R.id.show_case);
        assertEquals(View.VISIBLE, showCase.getVisibility());
        editor.findViewById(R.id.btn_show_case).performClick();
        assertEquals(View.GONE, showCase.getVisibility());
        assertEquals(View.GONE, open(false).get().findViewById(R.id.show_case).getVisibility());
    }
}
