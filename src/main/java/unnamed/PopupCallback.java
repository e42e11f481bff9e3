package unnamed;

import android.widget.PopupWindow;

/**
 * Closes the popup a menu lives in (windows[0], set once the window exists): run by a menu row
 * after its action (kind 0: the dock item menu, 1: the size picker popup).
 */
public final class PopupCallback implements Runnable {
    public final PopupWindow[] windows;
    public final byte kind;

    public PopupCallback(PopupWindow[] windows, byte kind) {
        this.windows = windows;
        this.kind = kind;
    }

    @Override
    public void run() {
        PopupWindow window = this.windows[0];
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }
}
