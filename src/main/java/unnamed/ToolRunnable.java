package unnamed;

/** The world clock's tick (19): the clocks move on each whole second while shown. */
public final class ToolRunnable implements Runnable {

    public final byte kind;
    public final ToolPanelView3 clock;

    public ToolRunnable(ToolPanelView3 clock, byte kind) {
        this.kind = kind;
        this.clock = clock;
    }

    @Override
    public final void run() {
        clock.updateClocks();
        clock.handler.postDelayed(this, 1000L - System.currentTimeMillis() % 1000L);
    }
}
