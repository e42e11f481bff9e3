/*
 * Turns the light status or navigation bar flag on or off in the decor view's system UI visibility
 * by reading, changing and writing back the flags, so other flags are kept.
 */
package unnamed;

import android.view.View;
import android.view.Window;

/** Below API 30: the bar icon colours go through the decor view's system UI flags. */
public class WindowBarsControllerLegacy extends WindowBarsController {

    public WindowBarsControllerLegacy(Window window, DecorViewWrapper decor) {
        super(window, decor);
    }

    public final void setFlag(int flag, boolean on) {
        View view = window.getDecorView();
        int flags = view.getSystemUiVisibility();
        // OR adds the bit; AND with its complement removes only that bit.
        view.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }

    @Override
    public void setLightStatusBars(boolean light) {
        setFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
    }

    @Override
    public void setLightNavigationBars(boolean light) {
        setFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
    }
}
