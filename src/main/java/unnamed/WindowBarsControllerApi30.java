/*
 * Sets the light bar appearance through the window's WindowInsetsController; each setter passes
 * its own appearance bit as the mask, so only that bit changes.
 */
package unnamed;

import android.view.Window;
import android.view.WindowInsetsController;

/** API 30 to 34: the window's insets controller sets the bar appearance. */
public class WindowBarsControllerApi30 extends WindowBarsController {

    public WindowBarsControllerApi30(Window window, DecorViewWrapper decor) {
        super(window, decor);
    }

    public final void setAppearance(int mask, boolean on) {
        WindowInsetsController controller = window.getInsetsController();
        // A window with no insets controller is left as it is.
        if (controller != null) {
            // Light true sets the bit, false clears it; other appearance bits stay.
            controller.setSystemBarsAppearance(on ? mask : 0, mask);
        }
    }

    @Override
    public void setLightStatusBars(boolean light) {
        setAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, light);
    }

    @Override
    public void setLightNavigationBars(boolean light) {
        setAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, light);
    }
}
