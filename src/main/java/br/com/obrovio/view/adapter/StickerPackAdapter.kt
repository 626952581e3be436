/*
 * RecyclerView adapter over a nullable list of sticker packages that also tracks one selected
 * position. Each row shows the package cover through Picasso, with a border that is colorAccent on
 * the selected row and transparent elsewhere. Each row also gets a click listener built from this
 * adapter, the package and its position.
 */
package br.com.obrovio.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.obrovio.R
import br.com.obrovio.model.StickerPackage
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.item_sticker_package.view.*

class StickerPackAdapter(private var packages: List<StickerPackage>?, private var selected: Int, @JvmField internal val listener: OnStickerPackageSelectedListener) : RecyclerView.Adapter<StickerPackAdapter.ViewHolder>() {

    // Null is allowed and shows an empty list. Each call redraws every row.
    fun setItems(packages: List<StickerPackage>?) {
        this.packages = packages
        notifyDataSetChanged()
    }

    // The selected package is highlighted with the accent border.
    fun setSelectedPosition(position: Int) {
        this.selected = position
        // Every row rebinds, so the previously selected row loses its border and the new one gains
        // it. A position that matches no row, such as -1, highlights none.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return packages?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_sticker_package, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val stickerPackage = packages!![position]

        Picasso.get().load(stickerPackage.cover).into(holder.itemView.img_cover)
        // The border is set on every bind because a reused row may still carry the accent from
        // before. With selected 1, row 1 gets colorAccent and rows 0 and 2 get transparent.
        holder.itemView.img_cover.setBorderColor(holder.itemView.resources.getColor(if (position == selected) R.color.colorAccent else android.R.color.transparent))
        holder.itemView.setOnClickListener(StickerPackClickListener(this, stickerPackage, position))
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    interface OnStickerPackageSelectedListener {

        fun onStickerPackageSelected(stickerPackage: StickerPackage, position: Int)
    }
}
