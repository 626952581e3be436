/*
 * Click handler bound to one filter. It reads the adapter's listener at click time and passes the
 * filter to onFilterSelected, or does nothing if no listener is set.
 */
package br.com.obrovio.view.adapter;

import android.view.View;

import com.zomato.photofilters.imageprocessors.Filter;

final class FilterClickListener implements View.OnClickListener {

	final FilterAdapter adapter;
	final Filter processor;

	FilterClickListener(FilterAdapter adapter, Filter processor) {
		this.adapter = adapter;
		this.processor = processor;
	}

	@Override
	public final void onClick(View view) {
		FilterAdapter.OnFilterSelectedListener listener = this.adapter.listener;
		if (listener != null)
			listener.onFilterSelected(this.processor);
	}
}
