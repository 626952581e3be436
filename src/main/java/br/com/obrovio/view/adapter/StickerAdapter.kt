/*
 * RecyclerView adapter over a nullable sticker list. Each row inflates item_sticker, loads the
 * sticker's image with Picasso and gets a StickerClickListener built from this adapter and that
 * sticker. The listener field is a plain JVM field so Java code can read it directly.
 */
package br.com.obrovio.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.obrovio.R
import br.com.obrovio.model.Sticker
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.item_sticker.view.*

class StickerAdapter(private var stickers: List<Sticker>?, @JvmField internal val listener: OnStickerSelectedListener) : RecyclerView.Adapter<StickerAdapter.ViewHolder>() {

    // Null is allowed and shows an empty list. Each call redraws every row.
    fun setStickers(stickers: List<Sticker>?) {
        this.stickers = stickers
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return stickers?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_sticker, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Binding happens only for positions below getItemCount, which is 0 while the list is
        // null.
        val sticker = stickers!![position]

        Picasso.get().load(sticker.image).into(holder.itemView.image)
        // Rows are reused, so each bind replaces the click listener with one for the current
        // sticker.
        holder.itemView.setOnClickListener(StickerClickListener(this, sticker))
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    interface OnStickerSelectedListener {

        fun onStickerSelected(sticker: Sticker)
    }
}
