package unnamed;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;

/**
 * Mode 0 queues a ViewCallbacks and every other mode a HomeScreenTask; both go through the view's
 * queue rather than running here.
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
			view.enqueue(new ViewCallbacks(activity, ids, (byte) 0));
			return;
		default:
			view.enqueue(new HomeScreenTask(activity, view, ids, (byte) 12));
			return;
		}
	}
}
