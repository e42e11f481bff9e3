/*
 * Declares one method that yields a Bitmap when called.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapSupplier {
	public Bitmap loadBitmap();
}
