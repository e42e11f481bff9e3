package unnamed;

import android.app.Activity;
import android.view.HapticFeedbackConstants;

import androidx.viewpager.widget.ViewPager;

import com.calroro.os14launcher.home.HomeScreenView;

/**
 * Posted steps of the home pages. 0: the pager's pages are built again (target: the ViewPager);
 * 2: a page that shrank while loading lays out again; 3: a page whose grid changed while loading
 * loads its items again for the new grid; 5: the widget long press, which opens the resize frame
 * and the menu of the pressed widget.
 */
public final class CancelCallback implements Runnable {
    public final Object target;
    public final byte kind;

    public CancelCallback(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                ViewPager pager = (ViewPager) this.target;
                if (pager.getAdapter() != null) {
                    pager.getAdapter().notifyDataSetChanged();
                }
                return;
            }
            case 2:
                ((HomeScreenView) this.target).requestLayout();
                return;
            case 3: {
                HomeScreenView page = (HomeScreenView) this.target;
                page.loadPosted = false;
                Activity activity = page.getHostActivity();
                if (activity != null) {
                    page.runWhenLaidOut(activity, null);
                }
                return;
            }
            case 5: {
                HomeScreenView page = (HomeScreenView) this.target;
                HomeItem item = page.pendingLongPressItem;
                if (item == null) {
                    return;
                }
                page.longPressTriggered = true;
                page.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                page.closeActiveWidget();
                WidgetResizeView frame = new WidgetResizeView(page.getContext());
                frame.widget = item;
                // The frame follows the page's layout of item, drags it (moves/resizes), hands it to a carry at
                // its side edges and settles it when the finger lifts.
                frame.owner = new ScreenEdgeHandler(page, (byte) 1);
                WidgetDropHandler dropHandler = new WidgetDropHandler(page, item);
                frame.resizeCallback = dropHandler;
                frame.setOnGestureEnded(dropHandler);
                frame.setOnEdgeReached(frame.owner);
                page.editingItem = item;
                page.activeWidget = frame;
                page.addView(frame);
                frame.updateBounds();
                // The pressed widget's own menu (sizes, its settings, remove) opens beside it.
                for (int i = 0; i < page.getChildCount() && page.menuController != null; i++) {
                    if (page.getChildAt(i).getTag() == item) {
                        page.menuController.showWidgetMenu(item, page.getChildAt(i));
                        break;
                    }
                }
                return;
            }
            default:
                return;
        }
    }
}
