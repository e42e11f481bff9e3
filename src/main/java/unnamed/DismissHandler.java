package unnamed;

import android.widget.PopupWindow;

import com.calroro.os14launcher.activity.MainActivity;

/** The add-controls popup closed: the activity no longer holds it. */
public final class DismissHandler implements PopupWindow.OnDismissListener {
    public final MainActivity activity;
    public final PopupWindow popup;

    public DismissHandler(MainActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        if (this.activity.controlsPopup == this.popup) {
            this.activity.controlsPopup = null;
        }
    }
}
