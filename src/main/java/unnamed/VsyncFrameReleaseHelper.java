/*
 * Samples display vsync timing into the fields inherited from DisplayFrameHelper. enable registers
 * for display changes, starts a frame callback that reposts itself and computes the period from
 * the default display's refresh rate. disable reverses all three and resets both fields to the
 * same sentinel that is used when no display is found.
 */
package unnamed;

import android.hardware.display.DisplayManager;
import android.view.Choreographer;
import android.view.Display;

public final class VsyncFrameReleaseHelper
        extends DisplayFrameHelper
        implements Choreographer.FrameCallback {

    public VsyncFrameReleaseHelper(Choreographer choreographer, DisplayManager displayManager) {
        super(choreographer, displayManager);
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        this.sampledVsyncTimeNs = frameTimeNanos;
        // Reposting 500 ms later keeps a new sample arriving about every half second until disable
        // removes the callback.
        choreographer.postFrameCallbackDelayed(this, 500L);
    }

    @Override
    public final void onDisplayChanged(int displayId) {
        // Only display 0, which is Display.DEFAULT_DISPLAY, triggers a new sample and a recomputed
        // period.
        if (displayId != 0) {
            return;
        }

        choreographer.postFrameCallback(this);
        vsyncDurationNs = this.determineVsyncDuration();
    }

    private long determineVsyncDuration() {
        long refreshPeriodNs;
        Display display = displayManager.getDisplay(Display.DEFAULT_DISPLAY);
        if (display != null) {
            float refreshRate = display.getRefreshRate();
            // Nanoseconds per refresh, truncated toward zero; for example, 60 Hz gives 16,666,666
            // ns.
            refreshPeriodNs = (long) (1E+09 / (double) refreshRate);
        } else {
            LogHelper.logWarn("VideoFrameReleaseHelper", "Unable to query display refresh rate");
            refreshPeriodNs = -9223372036854775807L;
        }
        return refreshPeriodNs;
    }

    @Override
    public final void enable() {
        displayManager.registerDisplayListener(this, AudioDescriptorCode.createHandler());
        choreographer.postFrameCallback(this);
        long vsyncDuration = determineVsyncDuration();
        vsyncDurationNs = vsyncDuration;
    }

    @Override
    public final void disable() {
        displayManager.unregisterDisplayListener(this);
        choreographer.removeFrameCallback(this);
        sampledVsyncTimeNs = -9223372036854775807L;
        vsyncDurationNs = -9223372036854775807L;
    }

}
