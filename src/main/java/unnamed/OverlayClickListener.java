/*
 * Handles clicks according to mode: mode 0 toggles a click-catching overlay on the home screen
 * through the ClickDelegate, and every other mode dismisses it. The overlay it creates gets a mode
 * 1 listener, so tapping the overlay closes it. The delegate's overlay field tells the next mode 0
 * click which way to toggle.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.system.launcher.ios14.R;

public final class OverlayClickListener implements View.OnClickListener {
    public final byte mode;
    public final ClickDelegate host;

    public OverlayClickListener(ClickDelegate clickDelegate, byte b) {
        this.mode = b;
        this.host = clickDelegate;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View clickedView) {
        switch (this.mode) {
            case 0:
                ClickDelegate clickDelegate = this.host;
                MainActivity mainActivity = clickDelegate.activity;
                if (clickDelegate.overlay != null) {
                    clickDelegate.dismissOverlay();
                    return;
                }
                View mainView = mainActivity.findViewById(R.id.fl_main);
                FrameLayout container = clickDelegate.container;
                DragLayerCallbacks currentScreen = mainActivity.getCurrentScreen();
                // The overlay is added only when the main view is a RelativeLayout, a container
                // exists and the home screen is showing; otherwise the click does nothing.
                if ((mainView instanceof RelativeLayout) && container != null && (currentScreen instanceof HomeScreenView)) {
                    RelativeLayout relativeLayout = (RelativeLayout) mainView;
                    HomeScreenView homeScreenView = (HomeScreenView) currentScreen;
                    // Full-size clickable layer placed right above the container; a click on it dismisses the overlay
                    FrameLayout overlay = new FrameLayout(mainActivity);
                    overlay.setClickable(true);
                    overlay.setOnClickListener(new OverlayClickListener(clickDelegate, (byte) 1));
                    int indexOfChild = relativeLayout.indexOfChild(container);
                    // Inserting at the container's index plus one stacks the overlay directly
                    // above the container. If the container is not a child, the overlay goes on
                    // top of everything. The -1 values mean MATCH_PARENT.
                    relativeLayout.addView(overlay, indexOfChild >= 0 ? indexOfChild + 1 : relativeLayout.getChildCount(), new RelativeLayout.LayoutParams(-1, -1));
                    clickDelegate.overlay = overlay;
                    clickDelegate.homeScreenView = homeScreenView;
                    // Posted so the follow-up work runs after the overlay has been added to the
                    // layout.
                    overlay.post(new TaskRunnable3(clickDelegate, overlay, container, homeScreenView, (byte) 13));
                    return;
                }
                return;
            default:
                this.host.dismissOverlay();
                return;
        }
    }
}
