package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calroro.os14launcher.dock.HomeDock;

/**
 * Touches on a dock icon: a tap opens it (the app, or the phone, messages, browser or camera app);
 * a long press opens the item's menu (DeferredUpdate kind 25); moving the finger on from there closes
 * the menu and lifts the icon, and the dock makes room where it is carried; lifting the finger over
 * the dock puts it there (a drop off the dock puts it back).
 */
public final class DockSlotTouchListener implements View.OnTouchListener {
    public final HomeDock dock;
    public final int index;
    public final ImageView iconView;
    public final float slop;
    public float downX;
    public float downY;
    public boolean moved;
    public boolean lifted;
    public DragShadow shadow;
    /** Set once the long press fired (the menu is open); the tap that ends it opens nothing. */
    public boolean longPressHandled;
    /** True from the touch down until the long press fires or the touch ends. */
    public boolean pressed;
    public final Runnable longPress = this::showMenu;

    public DockSlotTouchListener(HomeDock dock, int index, ImageView iconView) {
        this.dock = dock;
        this.index = index;
        this.iconView = iconView;
        this.slop = ViewConfiguration.get(dock.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = rawX;
                this.downY = rawY;
                this.moved = false;
                this.lifted = false;
                this.longPressHandled = false;
                this.pressed = true;
                if (ClickDelegate.instance == null) {
                    view.postDelayed(this.longPress, ViewConfiguration.getLongPressTimeout());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(rawX - this.downX) > this.slop || Math.abs(rawY - this.downY) > this.slop) {
                    this.moved = true;
                    if (!this.lifted) {
                        view.removeCallbacks(this.longPress);
                        if (this.longPressHandled) {
                            DownloadDir.dismissPopup();
                            lift();
                        }
                    }
                }
                if (this.lifted) {
                    this.shadow.moveTo(rawX, rawY);
                    if (this.dock.isTouchInside(rawX, rawY)) {
                        this.dock.updateReorder(rawX, rawY);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                view.removeCallbacks(this.longPress);
                this.pressed = false;
                if (this.lifted) {
                    drop(rawX, rawY);
                } else if (!this.moved && !this.longPressHandled) {
                    open(this.dock.getItemAt(this.index));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                view.removeCallbacks(this.longPress);
                if (this.lifted) {
                    this.dock.removeCallbacks(this.dock.reorderTask);
                    this.dock.pendingMoveIndex = -1;
                    endLift();
                }
                return true;
            default:
                return true;
        }
    }

    /** The long press: the item's menu opens next to the icon. */
    public void showMenu() {
        new DeferredUpdate(this, this.iconView, this.index, (byte) 25).run();
    }

    /** Lifts the icon: it hides in the dock and its picture follows the finger. */
    public void lift() {
        DockItem item = this.dock.getItemAt(this.index);
        if (item == null || ActivityUtils.isHomeLayoutLocked(this.dock.getContext())) {
            return;
        }
        this.lifted = true;
        this.dock.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        ViewGroup layer = this.dock.getRootView() instanceof ViewGroup ? (ViewGroup) this.dock.getRootView() : this.dock;
        this.shadow = new DragShadow(layer);
        this.shadow.show(this.iconView, this.downX, this.downY);
        this.dock.setLifted(item);
    }

    private void drop(float rawX, float rawY) {
        if (this.dock.isTouchInside(rawX, rawY) && this.dock.pendingMoveIndex >= 0) {
            this.dock.removeCallbacks(this.dock.reorderTask);
            this.dock.reorderTask.run();
        } else {
            this.dock.removeCallbacks(this.dock.reorderTask);
            this.dock.pendingMoveIndex = -1;
        }
        endLift();
    }

    private void endLift() {
        this.lifted = false;
        if (this.shadow != null) {
            this.shadow.remove();
            this.shadow = null;
        }
        this.dock.setFolderHover(-1);
        this.dock.setLifted(null);
    }

    /** Starts what a dock item stands for. */
    public static void open(Context context, DockItem item) {
        if (item == null) {
            return;
        }
        Intent intent;
        switch (item.type) {
            case 1:
                intent = new Intent(Intent.ACTION_DIAL);
                break;
            case 2:
                intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING);
                break;
            case 3:
                intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER);
                break;
            case 4:
                intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                break;
            case 6:
                if (item.pkg == null) {
                    return;
                }
                // In the home the activity starts the app, a locked one after the PIN.
                if (context instanceof com.calroro.os14launcher.activity.MainActivity) {
                    ((com.calroro.os14launcher.activity.MainActivity) context).launchItem(item);
                    return;
                }
                intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
                if (item.infoName != null) {
                    intent.setComponent(new ComponentName(item.pkg, item.infoName));
                } else {
                    intent.setPackage(item.pkg);
                }
                break;
            default:
                return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastHelper.makeText(context, com.system.launcher.ios14.R.string.home_app_not_found, 0).show();
        }
    }

    private void open(DockItem item) {
        open(this.dock.getContext(), item);
    }
}
