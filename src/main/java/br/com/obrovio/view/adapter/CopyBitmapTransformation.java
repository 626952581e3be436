/*
 * Picasso transformation that replaces each loaded bitmap with a mutable copy and recycles the
 * source, so later steps get a bitmap that can be changed.
 */
package br.com.obrovio.view.adapter;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public final class CopyBitmapTransformation implements Transformation {

	CopyBitmapTransformation() {
	}

	@Override
	public Bitmap transform(Bitmap source) {
		Bitmap result = source.copy(source.getConfig(), true);
		source.recycle();
		return result;
	}
	@Override
	public String key() {
		return "multable!";
	}
}
