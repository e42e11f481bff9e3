/*
 * Static helpers for the launcher's popup menus. showPopupAnchoredTo builds a size-picker view and
 * wraps it in a padded frame, then measures it. It places the frame on screen beside an anchor
 * view, choosing above or below by available space, and runs a grow-and-fade-in animation from the
 * anchor's side. build assembles a menu card from the same size row plus one row per item.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.system.launcher.ios14.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class PopupMenus {

    public static PopupWindow showPopupAnchoredTo(Activity activity, View anchor, ArrayList unitOption, boolean alignEnd) {
        float density = activity.getResources().getDisplayMetrics().density;
        // A one-element array lets the PopupCallback be created before the PopupWindow exists; it
        // is filled in once the window is built.
        PopupWindow[] windowRef = new PopupWindow[1];
        View picker = WidgetUiHelper.buildSizePicker(activity, null, null, null, unitOption, new PopupCallback(windowRef, (byte) 1));
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        int boxWidthPx = WidgetUiHelper.clampedWidth(activity, width);
        int pad = Math.round(14.0f * density);
        FrameLayout wrapper = new FrameLayout(activity);
        // The 14dp padding gives the picker room around it; with clipping turned off, children can
        // draw past the frame's bounds.
        wrapper.setPadding(pad, pad, pad, pad);
        wrapper.setClipToPadding(false);
        wrapper.setClipChildren(false);
        wrapper.addView(picker, new FrameLayout.LayoutParams(boxWidthPx, -2));
        // Width is EXACTLY the box plus padding on both sides; height is AT_MOST the screen
        // height, so the frame takes its content's height.
        wrapper.measure(View.MeasureSpec.makeMeasureSpec(boxWidthPx + pad * 2, 0x40000000), View.MeasureSpec.makeMeasureSpec(height, 0x80000000));
        int wrapW = wrapper.getMeasuredWidth();
        int wrapH = wrapper.getMeasuredHeight();
        PopupWindow popup = new PopupWindow(wrapper, wrapW, wrapH, true);
        windowRef[0] = popup;
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        popup.setAnimationStyle(0);
        popup.setClippingEnabled(false);
        // The popup is recorded only through a WeakReference, so this field does not keep the
        // window alive.
        DownloadDir.popupRef = new WeakReference<>(popup);
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        int gap = Math.round(6.0f * density);
        int margin = Math.round(10.0f * density);
        // alignEnd lines the box's right edge up with the anchor's right edge; otherwise the frame
        // is centred on the anchor. The result is clamped so the box stays a margin away from both
        // screen edges. Example at density 2 (pad 28, margin 20, box 600, frame 656, screen 1080),
        // anchor at x 900 width 100 centred: x = 622, clamped to 1080-20-600-28 = 432.
        int x = alignEnd ? loc[0] + anchor.getWidth() - boxWidthPx - pad : loc[0] + anchor.getWidth() / 2 - wrapW / 2;
        int x2 = Math.max(margin - pad, Math.min(x, width - margin - boxWidthPx - pad));
        int boxH = wrapH - (pad * 2);
        int below = height - margin - (loc[1] + anchor.getHeight() + gap);
        int statusBarId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int above = (loc[1] - gap) - (statusBarId > 0 ? activity.getResources().getDimensionPixelSize(statusBarId) : 0);
        // Shows below when the box fits there. If it fits in neither place, it shows below when
        // that side has at least as much room as the side above.
        boolean showBelow = boxH <= below || boxH > above && below >= above;
        int y = (showBelow ? loc[1] + anchor.getHeight() + gap - pad : loc[1] - gap - boxH - pad);
        int statusBarId2 = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Clamps y so the box stays under the status bar and a margin above the bottom of the
        // screen.
        int topLimit = Math.max((statusBarId2 > 0 ? activity.getResources().getDimensionPixelSize(statusBarId2) : 0) - pad, Math.min(y, height - margin - boxH - pad));
        // Gravity.START | Gravity.TOP
        popup.showAtLocation(anchor, 0x800033, x2, topLimit);
        float anchorCenterX = loc[0] + anchor.getWidth() / 2.0f;
        // The horizontal pivot is the anchor's centre in picker coordinates, clamped to the box.
        // The vertical pivot is the top edge when shown below and the bottom edge when shown
        // above, so the picker grows out from the anchor.
        picker.setPivotX(Math.max(0.0f, Math.min(((float)boxWidthPx), anchorCenterX - x2 - pad)));
        picker.setPivotY((showBelow ? 0.0f : ((float)picker.getMeasuredHeight())));
        picker.setScaleX(0.5f);
        picker.setScaleY(0.5f);
        picker.setAlpha(0.0f);
        picker.animate().scaleX(1.0f).scaleY(1.0f).setDuration(420L).setInterpolator(Interpolators.DEFAULT).start();
        picker.animate().alpha(1.0f).setDuration(160L);
        return popup;
    }

    public static int dpToPx(Activity activity, int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 10dp at
        // density 2.625 gives 26.25 + 0.5, so 26.
        return (int)(dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenHeightPx(Activity activity) {
        return PopupMenus.dpToPx(activity, activity.getResources().getConfiguration().screenHeightDp);
    }

    /** A glass popup menu card: the size row (WidgetUiHelper.buildSizePicker), then a row per GlassMenuItem and each View entry (MenuEntries.divider) as it is. */
    public static android.widget.LinearLayout build(Activity activity, int[][] sizes, int[] currentSize, ActionDispatcher dispatcher, ArrayList items, Runnable onDismiss) {
        // The picker gets an empty option list; entries are appended afterwards in list order. Any
        // item that is not a View must be a GlassMenuItem, or the cast throws ClassCastException.
        android.widget.LinearLayout layout = WidgetUiHelper.buildSizePicker(activity, sizes, currentSize, dispatcher, new ArrayList(), onDismiss);
        for (Object item : items) {
            layout.addView(item instanceof View ? (View) item : WidgetUiHelper.buildMenuRow(activity, (GlassMenuItem) item, onDismiss));
        }
        return layout;
    }
}
