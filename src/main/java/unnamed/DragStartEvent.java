package unnamed;

import android.app.Activity;

import com.calroro.os14launcher.home.HomeScreenView;

import desktop.Entity.ViewItem;

/**
 * An item carried out of a dock folder onto the home page (DesktopUtils.beginDrag): on the UI thread the page places it
 * in a free cell; the done listener hears whether it was placed (then the folder lets it go) and the drop listener gets
 * the item.
 */
public final class DragStartEvent implements Runnable {
    public final int page;
    public final Activity activity;
    public final ViewItem item;
    public final DragDoneListener doneListener;
    public final HomeScreenView view;
    public final float touchX;
    public final float touchY;
    public final ActionListener dropListener;

    public DragStartEvent(int page, Activity activity, ViewItem item, DragDoneListener doneListener, HomeScreenView view,
                          float touchX, float touchY, ActionListener dropListener) {
        this.page = page;
        this.activity = activity;
        this.item = item;
        this.doneListener = doneListener;
        this.view = view;
        this.touchX = touchX;
        this.touchY = touchY;
        this.dropListener = dropListener;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> {
            boolean placed = view.placeNewItem(item);
            if (doneListener != null) {
                doneListener.onDone(placed);
            }
            if (dropListener != null) {
                dropListener.accept(item);
            }
        });
    }
}
