/*
 * An ImageView that shows the bitmap decoded from an asset source, or nothing when decoding gives
 * null.
 */
package org.quavotec.eheedleiekec;

import android.content.Context;
import android.widget.ImageView;

final class BitmapViewInAsset extends ImageView {

	BitmapViewInAsset(Context context) {
		super(context);
	}

	final void setImageSource(AssetImageSource source) {
		setImageBitmap(source.decode());
	}
}
