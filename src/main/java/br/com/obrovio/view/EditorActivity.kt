/*
 * Shows the photo whose path arrives in the launching intent, lets the user add filters and
 * stickers from two bottom sheets, and renders the edited layout to a JPEG in the cache directory.
 * onCreate sets the activity result with both paths before any editing, builds the lists and the
 * editor, and waits for the first layout to show a one-time tutorial. onStart opens an async Realm
 * query for sticker packages whose listeners onStop removes; when Realm holds no packages, they
 * are fetched through ContentController on an IO thread. The listener and loader classes are
 * constructed with this activity and work on its internal fields.
 */
package br.com.obrovio.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.exifinterface.media.ExifInterface
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import br.com.obrovio.ObroVioApp
import br.com.obrovio.R
import br.com.obrovio.component.CustomBottomSheetBehavior
import br.com.obrovio.component.SpaceItemDecoration
import br.com.obrovio.component.StickersSheetHelper
import br.com.obrovio.data.controller.ContentController
import br.com.obrovio.model.Sticker
import br.com.obrovio.model.StickerPackage
import br.com.obrovio.util.DensityUtils
import br.com.obrovio.util.DpUtils
import br.com.obrovio.view.adapter.FilterAdapter
import br.com.obrovio.view.adapter.StickerAdapter
import br.com.obrovio.view.adapter.StickerPackAdapter
import com.ahmedadeltito.photoeditorsdk.PhotoEditorSDK
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.squareup.picasso.Picasso
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults
import io.realm.Sort
import java.io.FileOutputStream
import kotlinx.android.synthetic.main.activity_editor.*
import org.jetbrains.anko.doAsync

class EditorActivity : BaseActivity(), FilterAdapter.OnFilterSelectedListener,
        StickerPackAdapter.OnStickerPackageSelectedListener, StickerAdapter.OnStickerSelectedListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    companion object

    /**
     * Set from the PHOTO_URL_KEY extra in onCreate; also read as a file path for EXIF data and
     * handed to FilterAdapter.
     */
    internal lateinit var photoURL: String
    /**
     * Fixed cache path, so each save overwrites the previous edited file.
     */
    internal lateinit var newPhotoURL: String

    /**
     * Built at the end of onCreate; reading it earlier throws because it is lateinit.
     */
    internal lateinit var editor: PhotoEditorSDK

    internal lateinit var filterAdapter: FilterAdapter
    internal lateinit var stickerPackagesAdapter: StickerPackAdapter
    internal lateinit var stickersAdapter: StickerAdapter
    /**
     * Read by onBackPressed to pick which sheet to close; when both flags are true, the filters
     * sheet wins.
     */
    @JvmField internal var filtersVisible: Boolean = false
    @JvmField internal var stickersVisible: Boolean = false
    /**
     * Passed to FilterAdapter when the filter list is set up.
     */
    @JvmField internal var filtersSelected: com.zomato.photofilters.imageprocessors.Filter? = null
    @JvmField internal var cachedBitmap: Bitmap? = null
    /**
     * Degrees from configRotation: 0, 90, 180 or 270.
     */
    @JvmField internal var photoRotation: Int? = null

    private var stickerPackages: RealmResults<StickerPackage>? = null

    /**
     * Passes false, so a Realm change only refreshes the sticker icon and never triggers another
     * network fetch.
     */
    private val stickerPackagesListener = RealmChangeListener<RealmResults<StickerPackage>> { _ ->
        showStickersContent(false)
    }

    /**
     * When false, onPause skips writing the edited JPEG.
     */
    @JvmField internal var needSave = true

    // Picasso holds targets only weakly, so the last sticker's target is kept here while it loads.
    private var stickerTarget: EditorBitmapTarget? = null

    override fun onGlobalLayout() {
        // Removing itself makes this one-shot; without it, every later layout pass would rebuild
        // the tutorial steps.
        findViewById<CoordinatorLayout>(R.id.content).viewTreeObserver.removeOnGlobalLayoutListener(this)
        showEditorShowcase()
    }

    override fun onFilterSelected(filter: com.zomato.photofilters.imageprocessors.Filter?) {
        collapseFiltersMenu()
        applyFilter(filter)
    }

    override fun onStop() {
        // Drops both listeners added in onStart, so the next onStart does not stack duplicates.
        stickerPackages?.removeAllChangeListeners()
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        this.hideSystemUi()
    }

    override fun onPause() {
        if (needSave) {
            // Runs before super.onPause, while the views still hold the current edits.
            this.savePhotoEdits()
        }
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        val realm = Realm.getDefaultInstance()
        val query = realm.where(StickerPackage::class.java)
        query.sort("pk", Sort.ASCENDING)
        // findAllAsync returns an empty result at once and fills it in the background; the
        // listeners below fire when it loads and on later changes.
        stickerPackages = query.findAllAsync()
        stickerPackages?.addChangeListener(stickerPackagesListener)
        stickerPackages?.addChangeListener(StickerPackageLoadCallback(this))
    }

    fun configRotation(width: Int, height: Int) {
        // Reads the EXIF tag from the file at photoURL, defaulting to normal when the tag is
        // absent.
        photoRotation = ExifInterface(photoURL).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        // Turns the EXIF orientation tag into degrees
        photoRotation = when (photoRotation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
        // A 4000x3000 photo locks landscape; a square one falls to portrait because the test is
        // strict.
        requestedOrientation = if (width > height) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Counts packages on a short-lived Realm instance and hides the sticker button when the count
     * is zero; only a caller passing true starts a remote fetch, and onCreate is the one caller
     * here that does.
     */
    fun showStickersContent(checkCount: Boolean) {
        val realm = Realm.getDefaultInstance()
        val query = realm.where(StickerPackage::class.java)
        val count = query.count()
        realm.close()
        findViewById<ImageView>(R.id.img_stickers).visibility = if (count == 0L) View.GONE else View.VISIBLE
        if (count == 0L && checkCount) {
            subscribeStickerPackages()
        }
    }

    private fun loadStickerPackages(): Observable<List<StickerPackage>> {
        return ContentController.listStickers()
    }

    @SuppressLint("CheckResult")
    private fun subscribeStickerPackages() {
        // Loads on the IO scheduler and delivers on the main thread; the returned observer is not
        // kept, so nothing disposes it.
        loadStickerPackages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(stickerPackagesObserver())
    }

    private fun stickerPackagesObserver(): Observer<List<StickerPackage>> {
        return StickerPackageObserver(this)
    }

    override fun onStickerSelected(sticker: Sticker) {
        collapseStickersMenu()
        // Sticker bitmaps are decoded into a 160 dp square, with centerInside keeping the aspect
        // ratio inside it.
        val stickerSize = DpUtils.dpToPx(160)
        Picasso.get()
                .load(sticker.image)
                .centerInside()
                .resize(stickerSize, stickerSize)
                .into(EditorBitmapTarget(this).also { stickerTarget = it })

        val bundle = Bundle()
        bundle.putLong("sticker_pk", sticker.pk)
        bundle.putString("sticker_image", sticker.image)
        // Logs the sticker's pk and image for analytics after the load has been queued.
        ObroVioApp.instance.analytics.logEvent("sticker_added", bundle)
    }

    override fun onStickerPackageSelected(stickerPackage: StickerPackage, position: Int) {
        // Highlights the chosen package and fills the grid with its stickers.
        stickerPackagesAdapter.setSelectedPosition(position)
        stickersAdapter.setStickers(stickerPackage.stickers)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_editor)

        photoURL = intent.getStringExtra("PHOTO_URL_KEY")
        // Built from cacheDir, so the edited file stays private to the app.
        newPhotoURL = "${cacheDir.absolutePath}/photo_edited.jpg"

        if (intent.getBooleanExtra("HIDE_GALLERY_KEY", false)) {
            img_photos.visibility = View.GONE
        }
        if (intent.getBooleanExtra("HIDE_CAMERA_KEY", false)) {
            img_camera.visibility = View.GONE
        }

        // This local shadows the activity's intent; the result is set up front, so the caller gets
        // RESULT_OK and both paths even if the user backs out without editing.
        val intent = Intent()
        intent.putExtra("PHOTO_URL_KEY", photoURL)
        intent.putExtra("NEW_PHOTO_URL_KEY", newPhotoURL)
        setResult(Activity.RESULT_OK, intent)

        img_filters.setOnClickListener(FiltersExpandListener(this))
        img_stickers.setOnClickListener(StickersExpandListener(this))
        content.setOnClickListener(EditorResetListener(this))

        view_expand_button.setOnClickListener(StickersSheetToggleListener(this))

        img_camera.setOnClickListener(EditorToPhotoListener(this))
        img_photos.setOnClickListener(EditorToGalleryListener(this))
        img_share.setOnClickListener(EditorShareListener(this))

        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        val width = size.x
        // The filter strip is forced to the full screen width in pixels.
        rv_filters.layoutParams.width = width

        // Runs after photoURL is set, because setupFiltersList hands that path to FilterAdapter.
        setupFiltersList()
        setupStickersList()
        showStickersContent(true)
        // A null filter makes FilterLoader start from the unfiltered photo.
        applyFilter(null)

        val stickersSheetBehavior = CustomBottomSheetBehavior.from(menu_stickers)
        val stickersSheet = StickersSheetHelper(content, stickersSheetBehavior, menu_stickers)
        // Both sticker lists are attached so the helper can coordinate their scrolling with the
        // sheet.
        stickersSheet.attach(rv_sticker_packages)
        stickersSheet.attach(rv_stickers)
        stickersSheet.setup()

        // Edits happen inside layoutContent over img_photo, with a delete target and a brush view;
        // savePhotoEdits later draws this same layout.
        editor = PhotoEditorSDK.PhotoEditorSDKBuilder(this)
                .parentView(layoutContent)
                .childView(img_photo)
                .deleteView(erase)
                .brushDrawingView(brush)
                .buildPhotoEditorSDK()

        // The tutorial anchors its steps to toolbar icons, so it waits until views have been
        // measured.
        content.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    private fun setupFiltersList() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv_filters.layoutManager = linearLayoutManager
        rv_filters.addItemDecoration(SpaceItemDecoration(DpUtils.dpToPx(8)))
        filterAdapter = FilterAdapter(photoURL, filtersSelected, this)
        rv_filters.adapter = filterAdapter

        BottomSheetBehavior.from(menu_filters).setBottomSheetCallback(EditorBottomSheetCallback(this))
    }

    private fun setupStickersList() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv_sticker_packages.layoutManager = linearLayoutManager
        rv_sticker_packages.addItemDecoration(SpaceItemDecoration(DpUtils.dpToPx(8)))
        stickerPackagesAdapter = StickerPackAdapter(null, 0, this)
        rv_sticker_packages.adapter = stickerPackagesAdapter

        // The grid span count comes from DensityUtils.pxToDp applied to 176.
        val spanCount = DensityUtils.pxToDp(this, 176f)
        val gridLayoutManager = GridLayoutManager(this, spanCount)
        rv_stickers.layoutManager = gridLayoutManager
        stickersAdapter = StickerAdapter(null, this)
        rv_stickers.adapter = stickersAdapter

        CustomBottomSheetBehavior.from(menu_stickers).setStateCallback(EditorSheetCallback(this))
    }

    private fun applyFilter(filter: com.zomato.photofilters.imageprocessors.Filter?) {
        // FilterLoader runs off the main thread through anko's doAsync, with no error handler
        // supplied.
        doAsync(null, FilterLoader(this@EditorActivity, filter))
    }

    fun savePhotoEdits() {
        try {
            // The bitmap matches layoutContent's size, so stickers and brush strokes drawn in it
            // are captured; a zero width or height makes createBitmap throw, which the catch below
            // absorbs.
            val bitmap = Bitmap.createBitmap(layoutContent.width, layoutContent.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            layoutContent.draw(canvas)
            // use closes the stream even when compress fails; the JPEG is written at quality 80.
            FileOutputStream(newPhotoURL).use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)
                outputStream.flush()
            }
        } catch (e: Exception) {
            // Failures are only logged, so the file at newPhotoURL keeps whatever it held before.
            e.printStackTrace()
        }
    }

    fun collapseFiltersMenu() {
        BottomSheetBehavior.from(menu_filters).state = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun expandFiltersMenu() {
        BottomSheetBehavior.from(menu_filters).setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    fun collapseStickersMenu() {
        CustomBottomSheetBehavior.from(menu_stickers)
                .setState(BottomSheetBehavior.STATE_COLLAPSED)
    }

    fun expandStickersMenu() {
        // Opens the stickers sheet only to half height, not fully expanded.
        CustomBottomSheetBehavior.from(menu_stickers)
                .setState(BottomSheetBehavior.STATE_HALF_EXPANDED)
    }

    override fun onBackPressed() {
        // Back leaves the screen only when neither sheet is marked visible.
        when {
            filtersVisible -> collapseFiltersMenu()
            stickersVisible -> collapseStickersMenu()
            else -> super.onBackPressed()
        }
    }

    private fun showEditorShowcase() {
        val prefs = getSharedPreferences("ObroVioApp", Context.MODE_PRIVATE)
        // Defaults to true, so on first launch the tutorial shows until the flag is stored as
        // false.
        if (prefs.getBoolean("need_show_editor_showcase", true)) {
            val marginVertical = DpUtils.dpToPx(4)
            // Clearing first keeps repeated calls from adding the same steps twice.
            show_case.clearStep(1)
            show_case.addStep(1, img_photos, getString(R.string.showcase_editor_step1_1), Gravity.BOTTOM, Gravity.LEFT, 14, marginVertical)
            show_case.addStep(1, img_camera, getString(R.string.showcase_editor_step1_2), Gravity.BOTTOM, Gravity.CENTER, 14, marginVertical)
            show_case.addStep(1, img_share, getString(R.string.showcase_editor_step1_3), Gravity.BOTTOM, Gravity.RIGHT, 14, marginVertical)
            show_case.addStep(1, img_stickers, getString(R.string.showcase_editor_step1_4), Gravity.RIGHT, Gravity.LEFT, 14, marginVertical)
            show_case.addStep(1, img_filters, getString(R.string.showcase_editor_step1_5), Gravity.LEFT, Gravity.RIGHT, 14, marginVertical)
            // The dismiss listener is wired only when the tutorial is not already on screen.
            if (show_case.visibility != View.VISIBLE) {
                hideSystemUi()
                show_case.visibility = View.VISIBLE
                btn_show_case.setOnClickListener(ShowCaseDismissListener(this, prefs))
            }
        } else {
            show_case.visibility = View.GONE
        }
    }
}
