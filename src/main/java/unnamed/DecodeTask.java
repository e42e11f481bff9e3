package unnamed;

import com.calroro.os14launcher.home.HomeScreenView;

/** Kind 11: a home page as the touch router's host: the page, and whether it is busy with its own gesture. */
public final class DecodeTask {
    public final Object view;
    public final byte kind;

    public DecodeTask(Object view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    /** Busy while the page drags an icon, edits, carries a widget or shows the edit mode. */
    public boolean isBusy() {
        HomeScreenView page = (HomeScreenView) this.view;
        return page.getDragController().isActive() || page.editMode || page.carryingWidget || page.activeWidget != null
                || ClickDelegate.isShowing();
    }

    /** Closes what floats over the page (edit mode, resize frame, menu); true when something was open. */
    public boolean dismissTransientUi() {
        return ((HomeScreenView) this.view).closeOverlays();
    }
}
