package unnamed;

import android.view.Window;

/** Sets the look of the status and navigation bar icons; one subclass per platform level. */
public abstract class WindowBarsController {
    public final Window window;
    public final DecorViewWrapper decor;

    public WindowBarsController(Window window, DecorViewWrapper decor) {
        this.window = window;
        this.decor = decor;
    }

    /** light true asks for dark icons on a light status bar. */
    public abstract void setLightStatusBars(boolean light);

    public abstract void setLightNavigationBars(boolean light);
}
