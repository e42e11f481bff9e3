package unnamed;

import android.content.Context;

/**
 * Kind 0: an ad load on payload failed (code 3, no fill). Kind 2: the reminder editor's save (ReminderClickListener),
 * run once notifications may be posted: the reminder's text, time and repeat go to the panel. Kind 16: the body of a
 * database transaction (SwipeDownSettings' write of the swipe-down target).
 */
public final class DeferredAction implements Runnable
{
	public final byte mode;
	public final TaggedPayload target;
	public ToolPanelView panel;
	public String text;
	public long at;
	public int repeat;
	public Context context;
	public Runnable body;

	public DeferredAction(TaggedPayload arg, byte m)
	{
		mode = m;
		target = arg;
	}

	public DeferredAction(Runnable body, byte m)
	{
		mode = m;
		target = null;
		this.body = body;
	}

	public DeferredAction(ToolPanelView panel, String text, long at, int repeat, Context context, byte m)
	{
		mode = m;
		target = null;
		this.panel = panel;
		this.text = text;
		this.at = at;
		this.repeat = repeat;
		this.context = context;
	}


	@Override
	public final void run()
	{
		byte b = mode;
		TaggedPayload payload = target;
		switch (b)
		{
		case 0:
			payload.onAdFailed(new AdError(3));
			break;
		case 2:
			panel.saveReminder(text, at, repeat);
			break;
		case 16:
			body.run();
			break;
		}
	}
}
