package unnamed;

import android.view.View;

/** Kind 0: a dragged folder icon's picture is back over it; the icon shows again. */
public final class EventPanelEndAction implements Runnable {
    public final View view;
    public final byte kind;

    public EventPanelEndAction(View view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        this.view.setVisibility(View.VISIBLE);
    }
}
