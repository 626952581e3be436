/*
 * UI-thread step posted by DeleteCachedPhotosAction before any file is touched. It ignores its
 * activity argument and ends selection mode on the gallery adapter, reached through the deleter's
 * activity.
 */
package br.com.obrovio.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class EndSelectionAction extends Lambda implements Function1 {

	final DeleteCachedPhotosAction deleter;

	@Override
	public Object invoke(Object param1) {
		endGallerySelection((GalleryActivity) param1);
		return Unit.INSTANCE;
	}

	public final void endGallerySelection(GalleryActivity it) {
		this.deleter.activity.galleryAdapter.endSelection();
	}

	EndSelectionAction(DeleteCachedPhotosAction deleter) {
		super(1);
		this.deleter = deleter;
	}
}
