package unnamed;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;

/**
 * A queued home update by mode; nothing constructs it, and its modes are in
 * left-out/unnamed/HomeScreenUpdater.java.cases (HomeScreenView has no enqueue).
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
		switch (mode)
		{
		}
	}
}
