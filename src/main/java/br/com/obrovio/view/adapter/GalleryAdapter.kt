/*
 * Shows image files as thumbnails and supports a multi-select mode. startSelection switches from
 * NORMAL to SELECTION and may pick a first position, and endSelection switches back. Taps and long
 * presses go to ItemClickListener and ItemLongClickListener with the row's path and position.
 * Selected items are kept as positions in selection, so setPaths clears them and selectedPaths
 * turns them back into paths. Each mode change calls the listener, if one is set.
 */
package br.com.obrovio.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.obrovio.R
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.item_gallery.view.*
import java.io.File

class GalleryAdapter(private var paths: List<String>?, @JvmField internal val listener: OnSelectionListener?) : RecyclerView.Adapter<GalleryAdapter.ViewHolder>() {

    fun setPaths(paths: List<String>?) {
        this.paths = paths
        // Selected positions index into the old list.
        selection.clear()
        notifyDataSetChanged()
    }

    /**
     * Returns paths in the order their positions were added to selection. An empty selection gives
     * an empty list even when paths is null.
     */
    val selectedPaths: List<String> get() {
        val paths = ArrayList<String>()

        for (index in selection) {
            paths.add(this.paths!![index])
        }

        return paths
    }

    fun selectAll() {
        if (mode != SelectionMode.SELECTION) {
            return
        }

        selection.clear()

        // With five paths, selection becomes positions 0 through 4.
        val count = paths?.size ?: 0

        for (i in 0 until count) {
            selection.add(i)
        }

        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return paths?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_gallery, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val path = paths!![position]

        // Drops Picasso's cached copy of the file first, so a file changed on disk is decoded
        // again instead of being served from the cache.
        Picasso.get().invalidate(File(path))
        val request = Picasso.get().load(File(path))
        request.fit()
        request.centerCrop()
        request.into(holder.itemView.img_gallery)

        // The border is reset to transparent before the selection check because a recycled holder
        // keeps the previous row's white border.
        holder.itemView.border.setCardBackgroundColor(holder.itemView.context.resources.getColor(android.R.color.transparent))

        if (selection.contains(position)) {
            holder.itemView.border.setCardBackgroundColor(holder.itemView.context.resources.getColor(android.R.color.white))
        }

        holder.itemView.setOnClickListener(ItemClickListener(this, path, position))
        holder.itemView.setOnLongClickListener(ItemLongClickListener(this, position))
    }

    fun startSelection(position: Int? = null) {
        if (mode != SelectionMode.NORMAL) {
            return
        }

        mode = SelectionMode.SELECTION
        selection.clear()

        // With a position, only that row is redrawn. With null, the mode starts with nothing
        // selected and no row is redrawn.
        if (position != null) {
            selection.add(position!!)
            notifyItemChanged(position)
        }

        listener?.onSelectionEnded()
    }

    fun endSelection() {
        if (mode != SelectionMode.SELECTION) {
            return
        }

        mode = SelectionMode.NORMAL
        selection.clear()
        // Rebinds every row so all white borders are cleared.
        notifyDataSetChanged()

        listener?.onSelectionStarted()
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    interface OnSelectionListener {

        fun onPathSelected(path: String)

        fun onSelectionStarted()

        fun onSelectionEnded()
    }

    enum class SelectionMode {

        NORMAL,
        SELECTION
    }

    /**
     * Exposed as plain fields, so code elsewhere in the module can read and change the mode and
     * the selection directly.
     */
    @JvmField internal var mode: SelectionMode = SelectionMode.NORMAL
    @JvmField internal var selection: ArrayList<Int> = arrayListOf()
}
