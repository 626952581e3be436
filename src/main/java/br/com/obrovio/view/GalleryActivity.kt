/*
 * Shows a grid of shot paths and lets the user open one in the editor or select several and act on
 * them from a bottom-sheet menu. Starting a selection collapses the sheet and ending it expands it
 * again. Opening a shot sends its path and the full list to EditorActivity under request code 30.
 * When that activity returns OK, the file is moved to its new path and the grid is redrawn.
 * onCreate sets an OK result holding the shots list up front, and onNewIntent can later swap the
 * list.
 */
package br.com.obrovio.view

import android.app.Activity
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.obrovio.R
import br.com.obrovio.util.DensityUtils
import br.com.obrovio.util.FileUtils
import br.com.obrovio.view.adapter.GalleryAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.card.MaterialCardView
import org.jetbrains.anko.doAsync

class GalleryActivity : BaseActivity(), GalleryAdapter.OnSelectionListener {

    companion object {
        const val PHOTO_URL_KEY = "PHOTO_URL_KEY"
        const val NEW_PHOTO_URL_KEY = "NEW_PHOTO_URL_KEY"
        const val SHOTS_KEY = "SHOTS_KEY"
    }

    internal lateinit var galleryAdapter: GalleryAdapter

    /**
     * Read by onBackPressed: while true, back collapses the menu instead of leaving the screen.
     */
    @JvmField internal var actionsVisible: Boolean = false

    @JvmField internal var shots: ArrayList<String> = arrayListOf()

    /**
     * Passes the adapter's current selection to DeleteCachedPhotosAction on a background task
     * through doAsync. The flag is inverted before it is passed, and the app name is sent along
     * with it.
     */
    fun deleteCachedPhotos(removeFromGallery: Boolean) {
        val paths = galleryAdapter.selectedPaths
        val appName = resources.getString(R.string.app_name)
        doAsync(null, DeleteCachedPhotosAction(this@GalleryActivity, paths, !removeFromGallery, appName))
    }

    private fun collapseActions() {
        val behavior = BottomSheetBehavior.from(findViewById<MaterialCardView>(R.id.menu_actions))
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    private fun setupBottomSheet() {
        val menuBehavior = BottomSheetBehavior.from(findViewById<MaterialCardView>(R.id.menu_actions))

        menuBehavior.setBottomSheetCallback(MenuSheetCallback(this))
    }

    private fun expandActions() {
        val behavior = BottomSheetBehavior.from(findViewById<MaterialCardView>(R.id.menu_actions))
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Request code 30 must match the check in onActivityResult, or edited photos are never moved.
     */
    override fun onPathSelected(url: String) {
        val intent = Intent(this, EditorActivity::class.java)

        intent.putExtra(PHOTO_URL_KEY, url)
        intent.putExtra(SHOTS_KEY, shots)

        startActivityForResult(intent, 30)
    }

    override fun onSelectionStarted() {
        collapseActions()
    }

    override fun onSelectionEnded() {
        expandActions()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK result for request 30 with data is handled here. Cancels, other codes and
        // null data go to the superclass.
        if (requestCode == 30 && resultCode == Activity.RESULT_OK && data != null) {
            val photoUrl = data.getStringExtra(PHOTO_URL_KEY)
            val newPhotoUrl = data.getStringExtra(NEW_PHOTO_URL_KEY)

            FileUtils.moveFile(photoUrl, newPhotoUrl)
            // Rebinds every cell so the grid shows the file at its new location.
            galleryAdapter.notifyDataSetChanged()
        } else
            super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        if (actionsVisible)
            collapseActions()
        else
            super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_gallery)

        // A missing extra gives an empty list, so the grid starts empty instead of failing.
        shots = intent.getStringArrayListExtra(SHOTS_KEY) ?: arrayListOf()

        // The converted value of 184 is used directly as the grid's span count.
        val shotsPerRow = DensityUtils.pxToDp(this, 184.0f)
        val layoutManager = GridLayoutManager(this, shotsPerRow)

        findViewById<RecyclerView>(R.id.rv_gallery).layoutManager = layoutManager

        galleryAdapter = GalleryAdapter(shots, this)

        findViewById<RecyclerView>(R.id.rv_gallery).adapter = galleryAdapter

        val point = Point()
        // getRealSize measures the whole display, including the area used by system bars.
        windowManager.defaultDisplay.getRealSize(point)

        val deviceHeight = point.y

        // Stretch the grid to the full screen height
        val previewGallery = findViewById<ViewGroup>(R.id.rv_gallery)
        previewGallery.layoutParams.height = deviceHeight

        val returnIntent = Intent()
        returnIntent.putExtra(SHOTS_KEY, shots)
        // Set before any user action, so leaving by any path returns OK with the shots list.
        setResult(Activity.RESULT_OK, returnIntent)

        findViewById<TextView>(R.id.txt_cancel).setOnClickListener(GalleryCancelClickListener(this))

        findViewById<TextView>(R.id.txt_select_all).setOnClickListener(GallerySelectAllClickListener(this))

        findViewById<Button>(R.id.btn_save).setOnClickListener(CachedPhotosKeepClickListener(this))

        findViewById<Button>(R.id.btn_delete).setOnClickListener(CachedPhotosDeleteClickListener(this))

        findViewById<ImageView>(R.id.img_camera).setOnClickListener(FinishClickListener(this))

        setupBottomSheet()
    }

    override fun onNewIntent(intent: Intent?) {
        // The list is replaced only when the extra is present and non-null. The adapter already
        // exists at this point because onCreate built it.
        intent
                ?.let {
                    if (it.hasExtra(SHOTS_KEY)) {
                        val paths = it.getStringArrayListExtra(SHOTS_KEY)
                        if (paths != null) {
                            shots = paths
                            galleryAdapter.setPaths(shots)
                        }
                    }
                }
        super.onNewIntent(intent)
    }
}
