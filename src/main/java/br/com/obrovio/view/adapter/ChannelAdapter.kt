/*
 * Binds a nullable list of Channel objects to a RecyclerView, each row showing a cover loaded
 * through Picasso and a title. setChannels replaces the list and redraws every row. Row taps go to
 * a ChannelClickListener, which is given this adapter and the tapped channel.
 */
package br.com.obrovio.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.obrovio.R
import br.com.obrovio.model.Channel
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.item_channel.view.*

class ChannelAdapter(private var channels: List<Channel>?, @JvmField internal val listener: OnChannelClickListener) : RecyclerView.Adapter<ChannelAdapter.ViewHolder>() {

    fun setChannels(channels: List<Channel>?) {
        this.channels = channels
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so onBindViewHolder, which unwraps channels with !!, is not
        // called while the list is null.
        return channels?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_channel, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val channel = channels!![position]

        Picasso.get().load(channel.cover).into(holder.itemView.img_channel)
        holder.itemView.txt_title.text = channel.title
        holder.itemView.setOnClickListener(ChannelClickListener(this, channel))
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    interface OnChannelClickListener {

        fun onChannelClick(channel: Channel)
    }
}
