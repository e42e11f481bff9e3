package unnamed;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;

/**
 * Mode 0 queues the activity's widget refresh (ActionRunnable kind 4, with the host's bound widget
 * ids) until the view is ready, rather than running it here.
 */
public final class HomeScreenUpdater implements Runnable
{
	public final byte mode;
	public final MainActivity activity;
	public final HomeScreenView view;
	public final int[] ids;

	public HomeScreenUpdater(MainActivity activity, HomeScreenView view, int[] ids, byte mode)
	{
		this.mode = mode;
		this.activity = activity;
		this.view = view;
		this.ids = ids;
	}

	@Override
	public final void run()
	{
		byte mode = this.mode;
		int[] ids = this.ids;
		HomeScreenView view = this.view;
		MainActivity activity = this.activity;
		switch (mode)
		{
		case 0:
			view.runWhenVisible(new ActionRunnable(activity, ids, (byte) 4));
			return;
		}
	}
}
