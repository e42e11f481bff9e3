package unnamed;

import android.view.View;

/** The keyboard controller of a view on API 30 and up (kind 23: the view's window insets controller). */
public final class ViewCallback {
    public View view;
    public final byte kind;

    public ViewCallback(View view, byte kind) {
        this.view = view;
        this.kind = kind;
    }
}
