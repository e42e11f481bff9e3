/*
 * Supplies a bitmap by asking the given renderer to render the given design key; both switch
 * branches make the same call, so phase does not change the result.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapSupplierImpl implements BitmapSupplier {
	public final byte phase;
	public final ToolPageView2 renderer;
	public final WallpaperDesign key;

	public BitmapSupplierImpl(ToolPageView2 renderer, WallpaperDesign key,
					   byte phase) {
		this.phase = phase;
		this.renderer = renderer;
		this.key = key;
	}

	@Override
	public final Bitmap loadBitmap() {
		switch (phase) {
			case 0:
				return renderer.renderBitmap(key);
			default:
				return renderer.renderBitmap(key);
		}
	}
}
