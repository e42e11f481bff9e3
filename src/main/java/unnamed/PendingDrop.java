package unnamed;

import android.graphics.Rect;

import com.calroro.os14launcher.home.HomeScreenView;

import java.util.Collections;

/**
 * An icon dropped on another page (run once that page has loaded): it takes the cell under the
 * drop point, or the first free cell there, and is saved on that page; with no room left it goes
 * back to its old cell on the page it came from.
 */
public final class PendingDrop implements Runnable {
    public final PagerNavigator navigator;
    public final HomeScreenView targetPage;
    public final float centerX;
    public final float centerY;
    public final HomeItem item;
    public final HomeItem placeholder;
    public final CellPosition originalCell;
    public final boolean hasSourceRect;
    public final Rect sourceRect;
    public final int targetPageNo;

    public PendingDrop(PagerNavigator navigator, HomeScreenView targetPage, float centerX, float centerY, HomeItem item, HomeItem placeholder, CellPosition originalCell, boolean hasSourceRect, Rect sourceRect, int targetPageNo) {
        this.navigator = navigator;
        this.targetPage = targetPage;
        this.centerX = centerX;
        this.centerY = centerY;
        this.item = item;
        this.placeholder = placeholder;
        this.originalCell = originalCell;
        this.hasSourceRect = hasSourceRect;
        this.sourceRect = sourceRect;
        this.targetPageNo = targetPageNo;
    }

    @Override
    public void run() {
        HomeScreenView source = this.navigator.homeView;
        CellPosition cell = this.targetPage.getGrid().cellUnder(this.centerX, this.centerY);
        this.targetPage.placeItem(cell, this.item);
        if (this.targetPage.items.contains(this.item)) {
            this.item.pageNo = this.targetPageNo;
            DesktopUtils.updatePositions(this.targetPage, Collections.singletonList(this.item));
            if (this.hasSourceRect) {
                int[] origin = new int[2];
                this.targetPage.getLocationOnScreen(origin);
                Rect local = new Rect(this.sourceRect);
                local.offset(-origin[0], -origin[1]);
                this.targetPage.animateFrom(this.item, local);
            }
            return;
        }
        // No room on the target page: the icon returns to where it was.
        int index = this.placeholder != null ? source.items.indexOf(this.placeholder) : -1;
        this.item.spanSize = this.originalCell;
        if (index >= 0) {
            source.items.set(index, this.item);
        } else {
            source.items.add(this.item);
        }
        source.sortItemsByPosition();
        source.rebuildIconViews();
        ToastHelper.makeText(source.getContext(), com.system.launcher.ios14.R.string.home_page_full, 0).show();
    }
}
