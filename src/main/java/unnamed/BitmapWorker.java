/*
 * Builds a shape-masked icon and a themed icon for one launcher slot from the controller's icon at
 * that index. It then posts all the results to the UI thread in a ViewTask.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;

public final class BitmapWorker implements Runnable
{
	public final int index;
	public final Bitmap source;
	public final Bitmap overlay;
	public final Bitmap mask;
	public final float strength;
	public final TileIconController host;

	public BitmapWorker(TileIconController controller, int index, Bitmap source, Bitmap overlay, Bitmap mask, float strength)
	{
		host = controller;
		this.index = index;
		this.source = source;
		this.overlay = overlay;
		this.mask = mask;
		this.strength = strength;
	}

	@Override
	public final void run()
	{
		int index = this.index;
		Bitmap source = this.source;
		Bitmap overlay = this.overlay;
		Bitmap mask = this.mask;
		float strength = this.strength;
		TileIconController host = this.host;
		// The controller's host must be an Activity, because it provides both the context for
		// drawing and the UI-thread post.
		Activity activity = (Activity) host.host;
		Bitmap launcherIcon = null;
		Bitmap themedIcon = null;
		Bitmap teal = null;
		try
		{
			launcherIcon = host.findLauncherIcon(index);
			if (launcherIcon != null && !source.isRecycled())
			{
				teal = HomeIconLoader.applyShapeMask(activity, launcherIcon, source, index);
				themedIcon = HomeIconLoader.composeThemedIcon(activity, launcherIcon, source, overlay,
						mask, strength, index);
			}
		}
		catch (RuntimeException ignored)
		{
			// teal keeps any value it got before the exception.
			launcherIcon = null;
			themedIcon = null;
		}
		// Posted even when the work fails, so the task then receives nulls.
		activity.runOnUiThread(new ViewTask(host, launcherIcon, source, teal, themedIcon, (byte)11));
	}
}
