package unnamed;

/** Runs a deferred action on the zip tool page. */
public final class DeferredNavigation implements Runnable {
	public final ZipToolPage host;
	public final byte action; // 0 = setMode("home"); any other value = rebuildUi
	public DeferredNavigation(final ZipToolPage host, final byte action) {
		this.action = action;
		this.host = host;
	}
	@Override
	public final void run() {
		switch (action) {
			case 0:
				host.setMode("home");
				break;

			default:
				host.rebuildUi();
				break;
		}
	}
}
