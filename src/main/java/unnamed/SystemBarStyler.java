/*
 * Styles the status and navigation bars of a window. It sets the decor fitting off, picks each
 * bar's color from its BarStyle by the dark flag, and sets contrast enforcement. It then sets
 * light bar icons through a controller chosen by SDK level.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;

public class SystemBarStyler extends BarStylerBase {
    @Override
    public void setStyle(BarStyle statusStyle, BarStyle navigationStyle, Window window, View view, boolean statusDark, boolean navigationDark) {
        WindowFitting.setDecorFits(window, false);
        window.setStatusBarColor(statusStyle.colorFor(statusDark));
        window.setNavigationBarColor(navigationStyle.colorFor(navigationDark));
        window.setStatusBarContrastEnforced(false);
        // Contrast enforcement stays on for the navigation bar only when its style's mode is 0,
        // and it is always off for the status bar.
        window.setNavigationBarContrastEnforced(navigationStyle.mode == 0);
        TaggedHolder taggedHolder = new TaggedHolder(view);
        // SDK 35 and up, SDK 30 to 34, and everything older each get their own controller, all
        // wrapping the same view holder.
        InsetsController controller = Build.VERSION.SDK_INT >= 35 ? new Api35BarController(window, taggedHolder) : Build.VERSION.SDK_INT >= 30 ? new Api30BarController(window, taggedHolder) : new LegacyBarController(window, taggedHolder);
        controller.setLightStatusBars(!statusDark);
        controller.setLightNavigationBars(!navigationDark);
    }
}
