package unnamed;

public final class DeferredAction implements Runnable
{
	public final byte mode;
	public final TaggedPayload target;

	public DeferredAction(TaggedPayload arg, byte m)
	{
		mode = m;
		target = arg;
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
		default:
			((Refreshable) ((FrameClock2) ((TileShaderState) payload.extra).delegate).target).refresh();
		}
	}
}
