/*
 * Copies a home item's label, package, activity name, user id and current-user flag into a new
 * AppDetail, then asks for the HIDE_APP authorization with an ActivityAction of kind 4 that
 * carries that detail.
 */
package unnamed;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.model.AppDetail;

import desktop.Entity.ViewItem;

/** Kind 0: the folder item menu's "Hide app": after the HIDE_APP authorization the app joins the hidden apps. */
public final class HideAppAction implements Runnable {
    public final MainActivity activity;
    public final ViewItem item;
    public final byte kind;

    public HideAppAction(MainActivity activity, ViewItem item, byte kind) {
        this.activity = activity;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void run() {
        AppDetail details = new AppDetail();
        details.label = this.item.label;
        details.pkg = this.item.pkg;
        details.activityInfoName = this.item.infoName;
        details.userId = this.item.userId;
        details.isCurrentUser = this.item.isCurrentUser;
        // This method only prepares the data; the hiding work itself lives in the ActivityAction
        // passed to authorize.
        PinType.HIDE_APP.authorize(this.activity, 1, new ActivityAction(this.activity, details, (byte) 4));
    }
}
