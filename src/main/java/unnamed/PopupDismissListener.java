/*
 * Reacts to a popup's dismissal in one of two modes chosen by the constructor. Mode 0 holds a view
 * and posts MainActivityRunnable action 6 on it after 600 ms. Mode 1 holds the PopupWindow, clears
 * the activity's activePopup if it still refers to that window, then posts action 24 on the
 * activity's root view after the same delay.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.calroro.os14launcher.activity.MainActivity;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final byte type;
    public final Object target;
    public final MainActivity activity;

    public PopupDismissListener(MainActivity activity, PopupWindow popupWindow) {
        this.type = (byte) 1;
        this.activity = activity;
        this.target = popupWindow;
    }

    public PopupDismissListener(View view, MainActivity activity) {
        this.type = (byte) 0;
        this.target = view;
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        byte type = this.type;
        Object target = this.target;
        MainActivity activity = this.activity;
        switch (type) {
            case 0:
                ((View) target).postDelayed(new MainActivityRunnable(activity, (byte) 6), 600);
                break;
            default:
                PopupWindow window = (PopupWindow) target;
                // Compared by identity, so a popup opened since then stays recorded.
                if (activity.activePopup == window) {
                    activity.activePopup = null;
                }
                activity.rootView.postDelayed(new MainActivityRunnable(activity, (byte) 24), 600);
                break;
        }
    }
}
