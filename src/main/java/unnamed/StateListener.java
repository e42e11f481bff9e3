package unnamed;

import androidx.activity.OnBackPressedCallback;

/**
 * Back presses while a home overlay is up (kind 11: the customize panel, which then closes with its
 * slide-out; kind 22: the page overview, PageEditorOverlay). Registered with the activity's OnBackPressedDispatcher while the overlay lives.
 */
public final class StateListener extends OnBackPressedCallback {
    public final byte kind;
    public final Object target;
    public final boolean flag;

    public StateListener(byte kind, Object target, boolean flag) {
        super(true);
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public void handleOnBackPressed() {
        switch (this.kind) {
            case 11:
                ((CustomizePanel) this.target).dismiss(true);
                return;
            case 22:
                // The page overview (PageEditorOverlay) closes on back, staying on the current page.
                ((PageEditorOverlay) this.target).dismiss(-1);
                return;
            default:
                return;
        }
    }
}
