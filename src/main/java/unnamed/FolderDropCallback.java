package unnamed;

import android.app.Activity;
import android.view.View;

import com.calroro.os14launcher.home.HomeScreenView;

/**
 * The end of a drop of an icon on a folder (kind 0) or on another app (kind 1, a new folder): on
 * success the icon leaves its page and both pages load again from the database; otherwise the icon
 * shows again where it was. The drag's shadow goes either way.
 */
public final class FolderDropCallback {
    public final HomeScreenView page;
    public final HomeItem target;
    public final DragShadow shadow;
    public final View iconView;
    public final HomeScreenView source;
    public final HomeItem item;
    public final byte kind;

    public FolderDropCallback(HomeScreenView page, HomeItem target, DragShadow shadow, View iconView, HomeScreenView source, HomeItem item, byte kind) {
        this.page = page;
        this.target = target;
        this.shadow = shadow;
        this.iconView = iconView;
        this.source = source;
        this.item = item;
        this.kind = kind;
    }

    public void onDone(boolean success) {
        if (this.shadow != null) {
            this.shadow.remove();
        }
        if (!success) {
            if (this.iconView != null) {
                this.iconView.setVisibility(View.VISIBLE);
            }
            return;
        }
        this.source.convertToEmptySlot(this.item);
        Activity activity = this.page.getHostActivity();
        if (activity != null) {
            this.page.runWhenLaidOut(activity, null);
            if (this.source != this.page) {
                this.source.runWhenLaidOut(activity, null);
            }
        }
    }
}
