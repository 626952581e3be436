/*
 * UI-thread step of FilterLoadTask that swaps the holder's preview. It recycles the previous
 * preview bitmap, shows the new filtered one in img_preview and stores it as the holder's preview.
 */
package br.com.obrovio.view.adapter;

import android.graphics.Bitmap;

import com.makeramen.roundedimageview.RoundedImageView;

import br.com.obrovio.ResourceIds;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

final class FilterPreviewAction extends Lambda implements Function1 {

	final FilterLoadTask owner;
	final Ref.ObjectRef resultRef;

	FilterPreviewAction(FilterLoadTask owner, Ref.ObjectRef resultRef) {
		super(1);
		this.owner = owner;
		this.resultRef = resultRef;
	}

	@Override
	public Object invoke(Object param1) {
		applyPreview((FilterAdapter) param1);
		return Unit.INSTANCE;
	}

	public final void applyPreview(FilterAdapter it) {
		// Locking on the holder makes the recycle, display and store steps one unit against any
		// other code synchronized on the same holder.
		synchronized (this.owner.holder) {
			Bitmap bitmap = this.owner.holder.getPreview();
			if (bitmap != null) {
				bitmap.recycle();
			}
			((RoundedImageView) this.owner.holder.itemView.findViewById(ResourceIds.img_preview))
					.setImageBitmap((Bitmap) this.resultRef.element);
			this.owner.holder.setPreview((Bitmap) this.resultRef.element);
		}
	}
}
