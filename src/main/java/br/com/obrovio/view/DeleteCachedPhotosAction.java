/*
 * Background task, run through Anko's async context, that removes each given photo path from the
 * gallery activity's shots list and deletes its file, first inserting it into the MediaStore with
 * the given title when insertIntoMedia is set. It posts EndSelectionAction to the UI thread before
 * the loop and RemoveDeletedAction after it. The adapter therefore leaves selection mode first,
 * and it is refreshed from the reduced shots list last.
 */
package br.com.obrovio.view;

import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

final class DeleteCachedPhotosAction extends Lambda implements Function1 {

	final GalleryActivity activity;
	final List paths;
	final boolean insertIntoMedia;
	final String title;

	DeleteCachedPhotosAction(GalleryActivity activity, List paths, boolean insertIntoMedia, String title) {
		super(1);
		this.activity = activity;
		this.paths = paths;
		this.insertIntoMedia = insertIntoMedia;
		this.title = title;
	}

	@Override
	public Object invoke(Object param1) {
		deleteFiles((AnkoAsyncContext) param1);
		return Unit.INSTANCE;
	}

	public final void deleteFiles(AnkoAsyncContext<GalleryActivity> receiver) {
		try {
			AsyncKt.uiThread(receiver,
					new EndSelectionAction(this));
			List paths = this.paths;
			List shots = this.activity.shots;
			Iterator iterator = paths.iterator();
			while (iterator.hasNext()) {
				String path = (String) iterator.next();
				// The file is decoded here, before the delete below, so it must still exist when
				// it is inserted.
				if (this.insertIntoMedia)
					MediaStore.Images.Media
							.insertImage(this.activity.getContentResolver(), BitmapFactory.decodeFile(path), this.title, this.title);
				shots.remove(path);
				// A failed delete is ignored, and the path has already been dropped from shots.
				try {
					new File(path).delete();
				} catch (Exception exception) {
				}
			}
			AsyncKt.uiThread(receiver, new RemoveDeletedAction(this));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// rethrows checked exceptions unchanged, without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
