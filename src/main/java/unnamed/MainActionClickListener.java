/*
 * Routes clicks to MainActivity actions, choosing the action from the byte fixed at construction.
 * Most branches are a single call into the activity or a helper. Case 2 resets the quick panel to
 * the layout that loadLayout returns after the saved layout is dropped. Case 3 builds and shows a
 * drop-down of controls that can still be added. Case 7 opens the drawer's glass menu. The popups
 * it opens are stored on the activity (controlsPopup, activePopup), and case 2 dismisses and
 * clears controlsPopup before resetting.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.activity.MainActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.system.launcher.ios14.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Each instance serves one action, and any byte outside 0–7 falls through to the
 * notification-settings default.
 */
public final class MainActionClickListener implements View.OnClickListener {
    public final byte action;
    public final MainActivity activity;

    public MainActionClickListener(MainActivity mainActivity, byte actionCode) {
        this.action = actionCode;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        byte actionCode = this.action;
        MainActivity mainActivity = this.activity;
        switch (actionCode) {
            // Enters edit mode; case 4 is the matching branch that leaves it.
            case 0:
                mainActivity.setEditMode(true);
                return;
            // Panels are closed before the power-dialog request string is handed to
            // DownloadDir.openControlCenter.
            case 1:
                mainActivity.closeOpenPanels();
                DownloadDir.openControlCenter(mainActivity, "com.system.request.power.dialog");
                return;
            // Resets the quick panel, but only when both the panel view and its store exist;
            // otherwise the click does nothing.
            case 2:
                ArrayList addableControls = mainActivity.addableControls;
                if (mainActivity.quickPanelView != null && mainActivity.quickPanelStore != null) {
                    // Any open add-controls popup was built from the old addable list, so it is
                    // dismissed and its reference cleared before the reset.
                    PopupWindow popupWindow = mainActivity.controlsPopup;
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        mainActivity.controlsPopup = null;
                    }
                    // Drops the store's in-memory layout entries and removes the saved "layout_v2"
                    // key from the "quick_panel" preferences, then reloads through loadLayout.
                    QuickPanelStore store = mainActivity.quickPanelStore;
                    ((ArrayList) store.layoutEntries).clear();
                    store.context.getSharedPreferences("quick_panel", 0).edit().remove("layout_v2").apply();
                    QuickPanelLayout quickPanelLayout = mainActivity.quickPanelStore.loadLayout();
                    // The activity's list is cleared and refilled in place rather than replaced,
                    // so every holder of this same list reference sees the new contents.
                    addableControls.clear();
                    addableControls.addAll(quickPanelLayout.addableControls);
                    mainActivity.quickPanelView.setItems(quickPanelLayout.items);
                    // The view receives the new items first, and refreshQuickPanel then runs
                    // against the reset state.
                    mainActivity.refreshQuickPanel();
                }
                return;
            // Shows a popup with one row per control still addable; it does nothing if that list
            // is empty or the panel view is missing.
            case 3:
                ArrayList addable = mainActivity.addableControls;
                if (!addable.isEmpty() && mainActivity.quickPanelView != null) {
                    // Sizes are dp values scaled by density. For example, at density 2.75 the 200
                    // dp list becomes round(550.0) = 550 px wide, and the 3 dp padding becomes
                    // round(8.25) = 8 px.
                    float density = mainActivity.getResources().getDisplayMetrics().density;
                    int listWidth = Math.round((float) 200 * density);
                    int padding = Math.round(3.0f * density);
                    // The wrapper pads left, right and bottom and turns off clipping to padding,
                    // which leaves space outside the ScrollView where its elevation shadow can
                    // draw.
                    RelativeLayout relativeLayout = new RelativeLayout(mainActivity.activity);
                    relativeLayout.setPadding(padding, 0, padding, padding);
                    relativeLayout.setClipToPadding(false);
                    ScrollView scrollView = new ScrollView(mainActivity.activity);
                    scrollView.setVerticalScrollBarEnabled(false);
                    scrollView.setBackgroundResource(R.drawable.white_rounded_bg_action_center);
                    scrollView.setElevation(mainActivity.getResources().getDimension(R.dimen.blur_size_click_shadow));
                    int dimensionPixelSize = mainActivity.getResources().getDimensionPixelSize(R.dimen.normal_margin);
                    scrollView.setPadding(0, dimensionPixelSize, 0, dimensionPixelSize);
                    scrollView.setClipToPadding(false);
                    // -2 is WRAP_CONTENT: the list has a fixed width, and its height comes from
                    // its content.
                    relativeLayout.addView(scrollView, new RelativeLayout.LayoutParams(listWidth, -2));
                    LinearLayout rows = new LinearLayout(mainActivity.activity);
                    // Orientation 1 is vertical, and the column fills the scroll view's width (-1
                    // is MATCH_PARENT).
                    rows.setOrientation(1);
                    scrollView.addView(rows, new ViewGroup.LayoutParams(-1, -2));
                    // The popup is as wide as the list plus both paddings (550 + 2·8 = 566 px in
                    // the example). It is created focusable (true).
                    PopupWindow addPopup = new PopupWindow(relativeLayout, padding * 2 + listWidth, -2, true);
                    // One row per control that can still be added to the panel
                    Iterator it = new ArrayList(addable).iterator();
                    while (it.hasNext()) {
                        String controlId = (String) it.next();
                        // Each row reuses the item_app_long_click layout. It is inflated without
                        // attaching (false) and added to rows at the end of the loop body.
                        LinearLayout row = (LinearLayout) LayoutInflater.from(mainActivity.activity).inflate(R.layout.item_app_long_click, rows, false);
                        // The icon and label are hidden from accessibility (2 is "no"), so the
                        // row's content description alone announces the add prompt and the control
                        // label.
                        row.setContentDescription(mainActivity.getString(R.string.panel_add_control) + ", " + mainActivity.getControlLabel(controlId));
                        ImageView imageView = (ImageView) row.findViewById(R.id.ivIcon);
                        int iconSize = Math.round(density * 22.0f);
                        imageView.setImageResource(MainActivity.getControlIconRes(controlId));
                        imageView.setImageTintList(ColorStateList.valueOf(-13421773));
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
                        imageView.setImportantForAccessibility(2);
                        TextView textView = (TextView) row.findViewById(R.id.tvLabel);
                        textView.setText(mainActivity.getControlLabel(controlId));
                        // 8388627 is Gravity.START | Gravity.CENTER_VERTICAL.
                        textView.setGravity(8388627);
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        textView.setImportantForAccessibility(2);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                        // Width 0 with weight 1 gives the label all space left over after the icon
                        // and the add icon, so a long label ellipsizes at its end instead of
                        // pushing the add icon off the row.
                        layoutParams.width = 0;
                        layoutParams.weight = 1.0f;
                        textView.setLayoutParams(layoutParams);
                        ImageView addIcon = new ImageView(mainActivity.activity);
                        addIcon.setImageResource(R.drawable.panel_ic_add);
                        addIcon.setColorFilter(mainActivity.activity.getColor(R.color.blue_color));
                        addIcon.setImportantForAccessibility(2);
                        int addIconSize = Math.round(18.0f * density);
                        row.addView(addIcon, new LinearLayout.LayoutParams(addIconSize, addIconSize));
                        // The row's tag carries the control id. ViewActionListener receives the
                        // id, the rows container, this row and the popup, and what a click does is
                        // up to that listener.
                        row.setTag(controlId);
                        row.setOnClickListener(new ViewActionListener(mainActivity, controlId, rows, row, addPopup));
                        rows.addView(row);
                    }
                    // Styling runs once, after every row has been added.
                    mainActivity.styleMenuItems(rows);
                    addPopup.setAnimationStyle(R.style.PopupAnimation);
                    addPopup.setOnDismissListener(new DismissHandler(mainActivity, addPopup));
                    // The popup is held weakly in DownloadDir.popupRef and strongly in
                    // controlsPopup, which case 2 dismisses and clears.
                    DownloadDir.popupRef = new WeakReference(addPopup);
                    mainActivity.controlsPopup = addPopup;
                    // The anchor's screen position drives both the height cap and the drop-down
                    // offset.
                    int[] anchorLocation = new int[2];
                    view.getLocationOnScreen(anchorLocation);
                    int gap = Math.round(8.0f * density);
                    // Space left below the anchor; the popup is capped to it
                    int spaceBelow = (mainActivity.getResources().getDisplayMetrics().heightPixels - anchorLocation[1]) - view.getHeight() - gap * 3;
                    // Measures at exactly the popup width (1073741824 is EXACTLY) with unbounded
                    // height (0 is UNSPECIFIED) to get the full content height. Example: a 2400 px
                    // screen, an anchor top of 300, anchor height 132 and gap 22 give spaceBelow =
                    // 2400 − 300 − 132 − 66 = 1902. A list measuring 2000 px is then capped to
                    // 1902.
                    relativeLayout.measure(View.MeasureSpec.makeMeasureSpec(listWidth + (padding * 2), 1073741824), View.MeasureSpec.makeMeasureSpec(0, 0));
                    // When no space remains (spaceBelow ≤ 0), the popup keeps its wrap-content height.
                    if (spaceBelow > 0 && relativeLayout.getMeasuredHeight() > spaceBelow) {
                        addPopup.setHeight(spaceBelow);
                    }
                    // The x offset centres the list under the anchor: for a 300 px wide anchor,
                    // (300 − 550) / 2 − 8 = −125 − 8 = −133 px. Integer division truncates toward
                    // zero. The y offset places the popup one gap below the anchor.
                    addPopup.showAsDropDown(view, ((view.getWidth() - listWidth) / 2) - padding, gap * 1);
                    return;
                }
                return;
            case 4:
                mainActivity.setEditMode(false);
                return;
            // Cases 5 and 6 behave the same: both open SearchDialog.
            case 5:
                SearchDialog.show(mainActivity);
                return;
            case 6:
                SearchDialog.show(mainActivity);
                return;
            case 7:
                BottomSheetBehavior behavior = mainActivity.bottomSheetBehavior;
                // The drawer menu opens only when the sheet is expanded (state 3). With no behaviour or any other state,
                // the click is ignored.
                if (behavior == null || behavior.getState() != 3) {
                    return;
                }
                // If the focused view is an EditText, its keyboard is hidden before the menu
                // opens.
                if (mainActivity.focusView instanceof android.widget.EditText) DownloadDir.hideKeyboard(mainActivity, (android.widget.EditText) mainActivity.focusView);
                mainActivity.closeOpenMenus();
                // Four entries in fixed order. Sort and hidden apps run MainActivityRunnable modes
                // 4 and 5. The two settings entries use ShortcutClickListener modes 0 and 1, each
                // holding the anchor view.
                ArrayList menuItems = new ArrayList();
                menuItems.add(new GlassMenuItem(R.drawable.ic_glass_arrange, mainActivity.getString(R.string.drawer_sort), false, new MainActivityRunnable(mainActivity, (byte) 4)));
                menuItems.add(new GlassMenuItem(R.drawable.ic_glass_hide, mainActivity.getString(R.string.hidden_apps), false, new MainActivityRunnable(mainActivity, (byte) 5)));
                menuItems.add(new GlassMenuItem(R.drawable.ic_glass_customize, mainActivity.getString(R.string.launcher_settings), false, new ShortcutClickListener(mainActivity, view, (byte) 0)));
                menuItems.add(new GlassMenuItem(R.drawable.ic_glass_settings, mainActivity.getString(R.string.settings_launcher), false, new ShortcutClickListener(mainActivity, view, (byte) 1)));
                PopupWindow menuPopup = PopupMenus.showPopupAnchoredTo(mainActivity, view, menuItems, true);
                // The popup returned by showPopupAnchoredTo gets a PopupDismissListener holding
                // the anchor and the activity, and is stored as activePopup.
                menuPopup.setOnDismissListener(new PopupDismissListener(view, mainActivity));
                mainActivity.activePopup = menuPopup;
                return;
            // The notification-settings and general-settings actions go to
            // startFirstAvailableActivity. Panels close afterwards here, whereas case 1 closes
            // them first.
            default:
                DownloadDir.startFirstAvailableActivity(mainActivity, "android.settings.NOTIFICATION_SETTINGS", "android.settings.SETTINGS");
                mainActivity.closeOpenPanels();
                return;
        }
    }
}
