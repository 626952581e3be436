/*
 * Lists photo filters as rows with a name and a preview, highlighting the selected one. The list
 * comes from FilterProvider, with a named no-filter entry placed first. Each bind clears the old
 * preview and starts a FilterLoadTask in the background with a 64 dp pixel size, the filter and
 * the holder. Taps go through FilterClickListener, and setSelectedFilter moves the highlight and
 * rebinds every row.
 */
package br.com.obrovio.view.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.obrovio.ObroVioApp
import br.com.obrovio.R
import br.com.obrovio.util.DpUtils
import image.effects.provider.FilterProvider
import com.squareup.picasso.Picasso
import com.zomato.photofilters.imageprocessors.Filter
import kotlinx.android.synthetic.main.item_filter.view.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class FilterAdapter(val photoURL: String, private var selectedFilter: Filter?, @JvmField internal val listener: OnFilterSelectedListener) : RecyclerView.Adapter<FilterAdapter.ViewHolder>() {

    fun setSelectedFilter(filter: Filter?) {
        this.selectedFilter = filter
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return filters.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_filter, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val filter = filters[position]
        // A row is highlighted when its name matches that of selectedFilter. With no selection,
        // only position 0, the added no-filter entry, is highlighted.
        val selected = if (selectedFilter?.name != filter.name)
            // For example, with selectedFilter null, row 0 is highlighted and row 3 is not.
            // Because matching is by name, two filters with the same name would both be
            // highlighted.
            selectedFilter == null && position == 0
        else
            true
        // Clears the bitmap this recycled view showed for an earlier row, so that image is not
        // seen before the new preview arrives.
        holder.itemView.img_preview.setImageBitmap(null)
        holder.itemView.txt_name.text = filter.name
        holder.itemView.img_preview.setBorderColor(holder.itemView.resources.getColor(if (selected) R.color.colorAccent else android.R.color.transparent))
        holder.itemView.txt_name.setTextColor(holder.itemView.resources.getColor(if (selected) R.color.colorAccent else R.color.gray))

        val size = DpUtils.dpToPx(64)

        // Renders the filtered preview off the main thread
        doAsync(null, FilterLoadTask(this, size, filter, holder))

        holder.itemView.setOnClickListener(FilterClickListener(this, filter))
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        var preview: Bitmap? = null
    }

    interface OnFilterSelectedListener {

        fun onFilterSelected(filter: Filter?)
    }

    /**
     * Built once per adapter. The provider's list is cast to MutableList so the no-filter entry
     * can be inserted at index 0, which shifts every provided filter down by one position.
     */
    private val filters: List<Filter> = (FilterProvider.loadFilters(ObroVioApp.instance) as MutableList<Filter>).apply {
        this.add(0, Filter(ObroVioApp.instance.getString(R.string.no_filter_name)))
    }
}
