/*
 * Opens GalleryActivity on three freshly written 40x30 JPEGs in a temporary folder and waits until
 * the grid has bound all three. The click and sheet helpers idle the main looper, so adapter
 * changes and bottom sheet transitions are complete before each assertion. The tests cover the
 * editor round trip under request code 30, long-press selection with its bottom sheet swapping two
 * menus, and saving or deleting the selection, checked against the resolver's MediaStore insert
 * log.
 */
package br.com.obrovio.view;

import static br.com.obrovio.TestHost.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import br.com.obrovio.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The gallery of shots, its editor round trip and its selection actions. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * The activity receives a copy, so this list keeps all three original paths even after the
     * gallery drops entries.
     */
    ArrayList<String> shots = new ArrayList<>();
    GalleryActivity gallery;
    RecyclerView grid;

    @Before
    public void open() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        File dir = Files.createTempDirectory("shots").toFile();
        for (int i = 0; i < 3; i++) {
            File f = new File(dir, i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            shots.add(f.getPath());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class);
        gallery = Robolectric.buildActivity(GalleryActivity.class, intent.putExtra("SHOTS_KEY", new ArrayList<>(shots))).setup().get();
        grid = gallery.findViewById(R.id.rv_gallery);
        waitUntil(() -> grid.getChildCount() == 3);
    }

    private void click(int item) {
        grid.getChildAt(item).performClick();
        // A condition that is already true makes waitUntil idle the main looper once and return.
        waitUntil(() -> true);
    }

    private void sheet(int state, int menu) {
        // Waits for the sheet's state first, because BottomSheetBehavior settles asynchronously,
        // then checks that the matching menu is visible.
        waitUntil(() -> BottomSheetBehavior.from(gallery.findViewById(R.id.menu_actions)).getState() == state);
        assertEquals(View.VISIBLE, gallery.findViewById(menu).getVisibility());
    }

    @Test
    public void clickOpensEditorWhoseResultReplacesTheShot() throws Exception {
        click(0);
        // peek reads the entry without consuming it; the get call that follows consumes it to read
        // the request code.
        Intent started = shadowOf(gallery).peekNextStartedActivityForResult().intent;
        assertEquals(30, shadowOf(gallery).getNextStartedActivityForResult().requestCode);
        assertEquals(EditorActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(shots.get(0), started.getStringExtra("PHOTO_URL_KEY"));

        // The showcase is turned off so the editor's tour cannot cover its buttons.
        gallery.getSharedPreferences("ObroVioApp", 0).edit().putBoolean("need_show_editor_showcase", false).commit();
        ActivityController<EditorActivity> editor = Robolectric.buildActivity(EditorActivity.class, started).setup();
        waitUntil(() -> editor.get().cachedBitmap != null);
        // Pausing the editor is what produces the result carrying NEW_PHOTO_URL_KEY.
        editor.pause();
        Intent result = shadowOf(editor.get()).getResultIntent();
        File edited = new File(result.getStringExtra("NEW_PHOTO_URL_KEY"));
        byte[] bytes = Files.readAllBytes(edited.toPath());
        assertFalse(Arrays.equals(bytes, Files.readAllBytes(new File(shots.get(0)).toPath())));
        // Delivering the result copies the edited file's bytes over the shot and deletes the
        // edited file.
        shadowOf(gallery).receiveResult(started, Activity.RESULT_OK, result);
        assertArrayEquals(bytes, Files.readAllBytes(new File(shots.get(0)).toPath()));
        assertFalse(edited.exists());
        gallery.findViewById(R.id.img_camera).performClick();
        assertTrue(gallery.isFinishing());
        // Leaving through the camera button returns the current list, here still all three paths.
        assertEquals(shots, shadowOf(gallery).getResultIntent().getStringArrayListExtra("SHOTS_KEY"));
    }

    @Test
    public void selectionToggleSelectAllCancelAndBack() {
        // A long press enters selection mode with item 1 already selected.
        assertTrue(grid.getChildAt(1).performLongClick());
        sheet(BottomSheetBehavior.STATE_EXPANDED, R.id.menu_selection);
        assertEquals(View.INVISIBLE, gallery.findViewById(R.id.menu_default).getVisibility());
        click(0);
        // Item 0 is selected, then item 1 is deselected, leaving only the first shot.
        click(1);
        assertEquals(shots.subList(0, 1), gallery.galleryAdapter.getSelectedPaths());
        // Deselecting the last selected item ends selection mode.
        click(0);
        sheet(BottomSheetBehavior.STATE_COLLAPSED, R.id.menu_default);
        assertEquals(View.INVISIBLE, gallery.findViewById(R.id.menu_selection).getVisibility());

        grid.getChildAt(2).performLongClick();
        sheet(BottomSheetBehavior.STATE_EXPANDED, R.id.menu_selection);
        gallery.findViewById(R.id.txt_select_all).performClick();
        assertEquals(shots, gallery.galleryAdapter.getSelectedPaths());
        gallery.findViewById(R.id.txt_cancel).performClick();
        sheet(BottomSheetBehavior.STATE_COLLAPSED, R.id.menu_default);
        assertTrue(gallery.galleryAdapter.getSelectedPaths().isEmpty());

        grid.getChildAt(2).performLongClick();
        sheet(BottomSheetBehavior.STATE_EXPANDED, R.id.menu_selection);
        // A shorter list drops the selection made on the old one.
        gallery.onNewIntent(new Intent().putExtra("SHOTS_KEY", new ArrayList<>(shots.subList(0, 1))));
        assertTrue(gallery.galleryAdapter.getSelectedPaths().isEmpty());
        // The first back press only leaves selection mode; the second one finishes the gallery.
        gallery.onBackPressed();
        sheet(BottomSheetBehavior.STATE_COLLAPSED, R.id.menu_default);
        assertFalse(gallery.isFinishing());
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void saveKeepsSelectedInMediaStoreDeleteDoesNotAndEmptyCloses() {
        grid.getChildAt(0).performLongClick();
        // Selects items 0 and 2, leaving item 1 in the grid after the save.
        click(2);
        gallery.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> grid.getChildCount() == 1);
        // One MediaStore insert per saved file; the saved files are then removed from the folder
        // and from the returned list.
        assertEquals(2, inserted());
        assertEquals(shots.subList(1, 2), shadowOf(gallery).getResultIntent().getStringArrayListExtra("SHOTS_KEY"));
        assertFalse(new File(shots.get(0)).exists() || new File(shots.get(2)).exists());
        sheet(BottomSheetBehavior.STATE_COLLAPSED, R.id.menu_default);

        grid.getChildAt(0).performLongClick();
        gallery.findViewById(R.id.btn_delete).performClick();
        // Deleting the only remaining shot empties the list, and the gallery closes.
        waitUntil(gallery::isFinishing);
        assertEquals(2, inserted());
        assertFalse(new File(shots.get(1)).exists());
        // The delete removes the file itself and sends no delete through the resolver, while the
        // insert count stays at two.
        assertTrue(shadowOf(gallery.getContentResolver()).getDeleteStatements().isEmpty());
    }

    /**
     * Only inserts into the external images Uri are counted, so other writes through the resolver
     * are ignored.
     */
    private long inserted() {
        return shadowOf(gallery.getContentResolver()).getInsertStatements().stream()
                .filter(s -> s.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)).count();
    }
}
