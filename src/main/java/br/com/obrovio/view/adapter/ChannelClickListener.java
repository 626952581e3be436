/*
 * Click handler bound to one channel. It reads the adapter's listener at click time and passes it
 * the channel, or does nothing while no listener is set.
 */
package br.com.obrovio.view.adapter;

import android.view.View;

import br.com.obrovio.model.Channel;

final class ChannelClickListener implements View.OnClickListener {

	final ChannelAdapter adapter;
	final Channel channel;

	ChannelClickListener(ChannelAdapter adapter, Channel channel) {
		this.adapter = adapter;
		this.channel = channel;
	}

	@Override
	public final void onClick(View view) {
		if (this.adapter.listener != null) {
			this.adapter.listener.onChannelClick(this.channel);
		}
	}
}
