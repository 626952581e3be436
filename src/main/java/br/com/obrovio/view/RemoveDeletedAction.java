/*
 * Last UI-thread step of DeleteCachedPhotosAction. It reloads the gallery adapter from the
 * activity's reduced shots list and closes the activity once no shots remain.
 */
package br.com.obrovio.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class RemoveDeletedAction extends Lambda implements Function1 {

	final DeleteCachedPhotosAction deleter;

	@Override
	public Object invoke(Object param1) {
		removeDeletedAndFinish((GalleryActivity) param1);
		return Unit.INSTANCE;
	}

	public final void removeDeletedAndFinish(GalleryActivity it) {
		this.deleter.activity.galleryAdapter.setPaths(this.deleter.activity.shots);
		// Nothing is left to show, so the gallery is closed.
		if (this.deleter.activity.shots.size() == 0)
			this.deleter.activity.finish();
	}

	RemoveDeletedAction(DeleteCachedPhotosAction deleter) {
		super(1);
		this.deleter = deleter;
	}
}
