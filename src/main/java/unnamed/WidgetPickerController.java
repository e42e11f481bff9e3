/*
 * Builds and drives a bottom-sheet widget picker for MainActivity. The first show() builds the
 * sheet once: a RecyclerView fed by WidgetPickerAdapter with grouped catalogue entries, and on top
 * of it a scrim and a page panel (header, ViewPager2, dots) held by WidgetDetailPage. Later show()
 * calls only reapply the blur and show the same sheet. showWidgets fills that panel with one page
 * per widget or size variant and animates it in, and onWidgetSelected hands a chosen entry to the
 * activity. selectTab, setSearchMode and updateVisibility switch the panels, adapters and search
 * layout through shared fields.
 */
package unnamed;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.model.WidgetModel;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.system.launcher.ios14.R;

import java.util.ArrayList;

/**
 * Controls the widget picker dialog: tab switching, search mode, the widget
 * preview pages and the handling of a picked widget.
 */
public final class WidgetPickerController {

    // Widget entries offered by the picker
    public static final WidgetItemRef[] WIDGET_ITEMS = {
        new WidgetItemRef(R.string.widget_row_title, 0, 20, -21, 3, false),
        new WidgetItemRef(R.string.weather, 0, 90, 100024, 1, false),
        new WidgetItemRef(R.string.calendar, 0, 90, 100028, 2, false),
        new WidgetItemRef(R.string.apps, 0, 90, 100025, 4, false),
        new WidgetItemRef(R.string.battery, 0, 136, 100026, 5, false),
        new WidgetItemRef(R.string.storage, 0, 209, 100027, 6, false),
        new WidgetItemRef(R.string.google_search, R.drawable.search_widget, 20, 10006, 10, false),
        new WidgetItemRef(R.string.photo_widget, 0, 90, 100032, 11, false),
        new WidgetItemRef(R.string.clock_digital, 0, 90, 100029, 0, false),
        new WidgetItemRef(R.string.clock, 0, 90, 100030, 0, false),
        new WidgetItemRef(R.string.world_clock, 0, 90, 100031, 0, false),
        new WidgetItemRef(R.string.stacked_clock_small, 0, 90, 100021, 0, false),
        new WidgetItemRef(R.string.stacked_clock_wide, 0, 90, 100022, 0, false),
        new WidgetItemRef(R.string.clock, R.drawable.clock_widget, 90, 10001, 0, false),
        new WidgetItemRef(R.string.analog_clock, R.drawable.analog_clock, 90, 10008, 0, false),
        new WidgetItemRef(R.string.analog_clock, R.drawable.analog_clock_01, 90, 10013, 0, false),
        new WidgetItemRef(R.string.weather, 0, 282, 10004, 1, false),
        new WidgetItemRef(R.string.calendar, 0, 90, 100023, 2, false),
        new WidgetItemRef(R.string.music, R.drawable.thumb_music_large, 355, 10007, 8, true),
        new WidgetItemRef(R.string.music, R.drawable.thumb_music_small, 355, 10014, 8, true),
        new WidgetItemRef(R.string.material_music, R.drawable.material_music_widget_preview, 355, 100020, 8, true),
        new WidgetItemRef(R.string.notes, R.drawable.task_widget, 209, 100012, 9, true),
        new WidgetItemRef(R.string.material_notes, R.drawable.material_notes_preview, 209, 100019, 9, true),
        new WidgetItemRef(R.string.battery, R.drawable.battery_widget, 136, 10002, 5, true),
        new WidgetItemRef(R.string.material_battery, R.drawable.material_battery_widget, 136, 100011, 5, true),
        new WidgetItemRef(R.string.material_battery_two, R.drawable.material_battery_widget_two_preview, 136, 100015, 5, true),
        new WidgetItemRef(R.string.material_battery_three, R.drawable.battery_mix_widget_one_preview, 136, 100016, 5, true),
        new WidgetItemRef(R.string.material_battery_four, R.drawable.battery_mix_widget_two_preview, 136, 100017, 5, true),
        new WidgetItemRef(R.string.material_battery_five, R.drawable.battery_mix_widget_three_preview, 136, 100018, 5, true),
        new WidgetItemRef(R.string.ram, R.drawable.ram_widget, 282, 10005, 7, true),
        new WidgetItemRef(R.string.material_ram, R.drawable.material_ram_widget, 282, 10010, 7, true),
        new WidgetItemRef(R.string.storage, R.drawable.storage_widget, 209, 10003, 6, true),
        new WidgetItemRef(R.string.material_storage, R.drawable.material_storage_widget, 209, 10009, 6, true),
    };

    /**
     * Order of the entries copied into dataItems by show(); each id is matched to its first
     * WIDGET_ITEMS entry, and an id with no match adds nothing.
     */
    public static final int[] WIDGET_IDS = {
        100021, 10004, 100025, 100023, 100026, 100024, 100027,
        100029, 100028, 100030, 10008, 100031
    };

    /**
     * Host activity; it supplies the context and resources, the home pager, widgetModels and the
     * calls that add a widget.
     */
    public final MainActivity activity;

    // ── Dialog & host ──
    public BottomSheetDialog dialogWindowHost;
    /**
     * True while the search field is expanded; it is set only through setSearchMode, and selectTab
     * reads it to collapse search when tab 0 is chosen.
     */
    public boolean searchActive;
    /**
     * Starts at 1. Tab 0 shows the search panel, tab 1 lists apps through searchAdapter, and any
     * other tab lists widgets through widgetAdapter; only tab 2 can show emptyView.
     */
    public int selectedTab = 1;

    // ── UI references ──
    public View headerView;
    public EditText searchInput;
    public View closeButton;
    public View backButton;
    public View tabContainer;
    public View searchPanel;
    public View recyclerContainer;
    public RecyclerView widgetList;
    public View emptyView;
    public View loadingView;
    public View titleView;
    /**
     * Indexed by tab number; selectTab marks only the view at the chosen index, so a tab outside
     * the array leaves none selected.
     */
    public View[] tabViews;

    // ── Adapters ──
    public RecyclerView.Adapter widgetAdapter;
    public RecyclerView.Adapter searchAdapter;
    /**
     * Shared by the main list and the page panel; its showApps and showWidgets flags, applied by
     * rebuildItems, decide which rows it holds.
     */
    public WidgetPickerAdapter pagerAdapter;
    /**
     * Filled only on the first show(), because the build block runs only while dialogWindowHost is
     * null.
     */
    public final ArrayList dataItems = new ArrayList();

    // ── Keyboard state ──
    public boolean keyboardVisible;

    // ── Widget preview pages ──
    public WidgetDetailPage pageHost;


    /**
     * Creates no views; show() builds them lazily.
     */
    public WidgetPickerController(MainActivity activity) {
        this.activity = activity;
    }

    /** Opens the widget picker sheet (built on first use), blurred behind where the system allows. */
    public final void show() {
        // Everything inside this block runs once per controller, so adapters, groups and pager
        // state survive between openings.
        if (dialogWindowHost == null) {
            BottomSheetDialog sheet = new BottomSheetDialog(activity, R.style.WidgetPickerSheet);
            RecyclerView list = new RecyclerView(activity);
            list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
            // One group per picker group id, titled by its first entry (the clocks by "Clock"); the
            // WIDGET_IDS entries are listed on their own above the groups.
            ArrayList groups = new ArrayList();
            for (WidgetItemRef ref : WIDGET_ITEMS) {
                BitmapSpec group = null;
                // Linear scan of the groups built so far; at most one matches, since a group is
                // added only when no group has that id.
                for (Object g : groups) {
                    if (((BitmapSpec) g).id == ref.groupId) group = (BitmapSpec) g;
                }
                if (group == null) {
                    // Example: the first entry with groupId 0 has iconRes 0, so group 0 gets icon
                    // 0, while its title is R.string.clock whichever entry comes first.
                    group = new BitmapSpec(ref.groupId, ref.groupId == 0 ? R.string.clock : ref.labelRes, ref.iconRes);
                    groups.add(group);
                }
                // Entries keep WIDGET_ITEMS order within a group, so group 1 holds the 100024
                // entry before the 10004 one.
                group.entries.add(ref);
            }
            // The outer loop keeps WIDGET_IDS order, and the break takes only the first
            // WIDGET_ITEMS entry with each id.
            for (int id : WIDGET_IDS) {
                for (WidgetItemRef ref : WIDGET_ITEMS) {
                    if (ref.widgetId == id) {
                        dataItems.add(ref);
                        break;
                    }
                }
            }
            // Density turns the dp sizes below into pixels; at density 2.0 the 72 dp value passed
            // to the adapter becomes 144.
            float density = activity.getResources().getDisplayMetrics().density;
            pagerAdapter = new WidgetPickerAdapter(activity, this, dataItems, groups, activity.widgetModels,
                    Math.round(density * 72.0f));
            // The installed apps' widgets (MainActivity.widgetModels) are listed after the launcher's own groups.
            pagerAdapter.showWidgets = true;
            // rebuildItems runs after showWidgets is set, so the first content of the list already
            // uses that flag.
            pagerAdapter.rebuildItems();
            list.setAdapter(pagerAdapter);
            widgetList = list;
            // Both fields point to the same RecyclerView, so selectTab's two visibility calls act
            // on one view.
            recyclerContainer = list;
            applyBackground(list, true);

            // The preview pages lie over the list: a scrim, then the group's icon and title, the
            // pager and its dots, at the top of the sheet.
            FrameLayout root = new FrameLayout(activity);
            root.addView(list);
            // The host gets the shared adapter and the list, which showWidgets later shrinks while
            // the pages are open.
            WidgetDetailPage host = new WidgetDetailPage(activity, new WidgetPageRunnable(this, (byte) 1));
            host.adapter = pagerAdapter;
            host.contentView = list;
            View scrim = new View(activity);
            scrim.setBackgroundColor(0x66000000);
            // The scrim starts hidden and fully transparent; showWidgets makes it visible and
            // fades it in, and a tap on it asks the host to hide the pages.
            scrim.setAlpha(0.0f);
            scrim.setVisibility(View.GONE);
            scrim.setOnClickListener(v -> host.hide());
            // -1 is MATCH_PARENT, so the scrim covers the whole sheet above the list.
            root.addView(scrim, new ViewGroup.LayoutParams(-1, -1));
            host.scrim = scrim;
            LinearLayout container = new LinearLayout(activity);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setPadding(0, Math.round(density * 20.0f), 0, Math.round(density * 16.0f));
            // Being clickable makes the panel consume its own taps, so they do not reach the scrim
            // beneath it, which would hide the pages.
            container.setClickable(true);
            container.setVisibility(View.GONE);
            applyBackground(container, true);
            LinearLayout header = new LinearLayout(activity);
            header.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(activity);
            header.addView(icon, new LinearLayout.LayoutParams(Math.round(density * 32.0f), Math.round(density * 32.0f)));
            TextView title = new TextView(activity);
            title.setTextSize(20.0f);
            // The title color follows dark mode, matching the dark or light background that
            // applyBackground gives the panel.
            title.setTextColor(HomeLayoutHelper.isDarkMode(activity) ? 0xFFFFFFFF : 0xE6000000);
            title.setPadding(Math.round(density * 10.0f), 0, 0, 0);
            header.addView(title);
            container.addView(header);
            ViewPager2 pager = new ViewPager2(activity);
            // The host's page callback is registered once here, while showWidgets sets a new
            // adapter on every opening.
            pager.registerOnPageChangeCallback(host.callback);
            // The pager height is fixed at 320 dp, for example 960 px at density 3.0.
            container.addView(pager, new LinearLayout.LayoutParams(-1, Math.round(density * 320.0f)));
            LinearLayout dots = new LinearLayout(activity);
            dots.setGravity(Gravity.CENTER);
            container.addView(dots, new LinearLayout.LayoutParams(-1, Math.round(density * 20.0f)));
            // -2 is WRAP_CONTENT, so the panel takes only its content height and sits at the top
            // of the sheet.
            root.addView(container, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));
            host.pagerContainer = container;
            host.iconView = icon;
            host.titleView = title;
            host.viewPager = pager;
            host.dotStrip = dots;
            pageHost = host;
            sheet.setContentView(root);
            // The pages are hidden whenever the sheet is dismissed, by any means.
            sheet.setOnDismissListener(d -> host.hide());
            dialogWindowHost = sheet;
        }
        // Blur is applied on every show, since hideDialogWindow turns it off through
        // applyBlurBehind(false).
        applyBlurBehind(true);
        dialogWindowHost.show();
    }

    // ═══════════════════════════════════════════════════════════
    // Dialog window & styling
    // ═══════════════════════════════════════════════════════════

    public final void applyBlurBehind(boolean blur) {
        // Cross-window blur needs API 31 or later. On older systems, with no window, or when the
        // system reports cross-window blur as inactive, the method returns without touching the
        // flags, radius or dim.
        if (Build.VERSION.SDK_INT < 31) return;
        Window window = dialogWindowHost.getWindow();
        if (window == null) return;
        if (!BlurUtils.isCrossWindowBlurActive(activity)) return;
        if (blur) {
            window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            WindowManager.LayoutParams params = window.getAttributes();
            // The radius is 28 dp in pixels, for example 84 at density 3.0.
            params.setBlurBehindRadius(Math.round(28.0f * activity.getResources().getDisplayMetrics().density));
            window.setAttributes(params);
            window.setDimAmount(0.18f);
        } else {
            window.clearFlags(4);
        }
    }

    /**
     * Failures are logged, not thrown, so a caller such as onWidgetSelected goes on to log its
     * event and refresh the page.
     */
    public final void dismissDialog() {
        try {
            LauncherUtils3.dismissDialog(dialogWindowHost);
        } catch (Exception e) {
            ErrorLogger.log("WidgetPickerDialog", e);
        }
    }

    /**
     * Sets the background of a picker view.
     *
     * @param view        the target view
     * @param useGradient plain rounded gradient when true, wallpaper blur background otherwise
     */
    public final void applyBackground(View view, boolean useGradient) {
        Context context = activity;
        // The corner radius is 38 dp, for example 114 px at density 3.0; both branches use it.
        float bgRadius = context.getResources().getDisplayMetrics().density * 38.0f;
        boolean isDark = HomeLayoutHelper.isDarkMode(context);

        if (useGradient) {
            GradientDrawable gradient = new GradientDrawable();
            int baseColor = isDark ? 0xFF1C1C1E : 0xFFF2F2F7;
            gradient.setColor(baseColor);
            // Only the top corners are rounded
            gradient.setCornerRadii(new float[]{
                bgRadius, bgRadius, bgRadius, bgRadius,
                0.0f, 0.0f, 0.0f, 0.0f
            });
            view.setBackground(gradient);
        } else {
            // The wallpaper drawable keeps the float radius, while the rounded wrapper gets it
            // rounded to whole pixels.
            WallpaperBackgroundDrawable wallpaperDrawable = new WallpaperBackgroundDrawable(view, bgRadius);
            int topColor = isDark ? 0xB81C1C1E : 0x8CF2F2F7;
            int bottomColor = isDark ? 0xF51C1C1E : 0x01000000;
            wallpaperDrawable.setColors(topColor, bottomColor);
            wallpaperDrawable.setBorderAlpha(0.7f);
            view.setBackground(new RoundedBackgroundDrawable(wallpaperDrawable, Math.round(bgRadius)));
            WallpaperBackgroundDrawable.trackView(view);
        }
    }

    /**
     * Hides the sheet's window without dismissing it. If show() has not built the sheet yet, the
     * NullPointerException from dialogWindowHost is caught and logged like any other failure.
     */
    public final void hideDialogWindow() {
        try {
            applyBlurBehind(false);
            Window window = dialogWindowHost.getWindow();
            if (window != null) {
                window.setDimAmount(0.0f);
                // INVISIBLE keeps the decor view's layout while it is not drawn; show() does not
                // set it back to visible.
                window.getDecorView().setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            ErrorLogger.log("WidgetPickerDialog", e);
        }
    }

    // ═══════════════════════════════════════════════════════════
    // Helpers
    // ═══════════════════════════════════════════════════════════

    public final void hideKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        // Does nothing until searchInput has been set.
        if (imm != null && searchInput != null) {
            // searchInput's window token identifies the keyboard to hide.
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
    }

    // ═══════════════════════════════════════════════════════════
    // Widget preview pages
    // ═══════════════════════════════════════════════════════════

    /**
     * Fills the preview pager with the widgets of the given task and animates it in.
     *
     * @param task         the widget group or app whose widgets are shown
     * @param initialIndex index of the widget to start on
     */
    public final void showWidgets(AppLoadTask task, int initialIndex) {
        // The keyboard is hidden before the pages open, even when a second call returns early
        // below.
        hideKeyboard();

        WidgetDetailPage host = pageHost;
        View scrim = host.scrim;
        ViewGroup dotStrip = host.dotStrip;
        View viewPagerContainer = host.pagerContainer;
        ViewPager2 viewPager = host.viewPager;
        TextView titleText = host.titleView;
        WidgetPickerAdapter pickerAdapter = host.adapter;
        ImageView iconView = host.iconView;
        View dialogView = host.contentView;
        ArrayList widgetItems = host.items;
        // A second call while pages are open returns here with the items and page unchanged; the
        // flag is set before any state changes.
        if (host.showing) return;
        host.showing = true;
        host.task = task;
        // Cleared so each opening holds only this task's pages.
        widgetItems.clear();
        // Without a group the task is an app entry: index selects a WidgetModel, and each
        // page carries a widget index with no item reference.
        BitmapSpec group = (BitmapSpec) task.group;
        if (group != null) {
            ArrayList groupItems = group.entries;
            for (Object item : groupItems) {
                WidgetItemRef widget = (WidgetItemRef) item;
                // An entry gets one page per size only if it has two or more sizes and
                // hasFixedSize is false; otherwise it gets one page with a null span. For example,
                // three sizes give three pages that share one item.
                int[][] spanInfo = WidgetSizes.getSizes(widget.widgetId);
                // One page per size variant
                if (spanInfo != null && spanInfo.length > 1 && !WatchFaceUtils.hasFixedSize(widget.widgetId)) {
                    for (int[] span : spanInfo) {
                        // Index -1 marks a page backed by a catalogue item rather than by an app's
                        // widget position.
                        widgetItems.add(new WidgetPageItem(widget, -1, span));
                    }
                } else {
                    widgetItems.add(new WidgetPageItem(widget, -1, null));
                }
            }
            iconView.setImageDrawable(pickerAdapter.getAppIcon(group.id));
            titleText.setText(group.titleRes);
        } else {
            // task.index selects the app's WidgetModel; each of its widgetItems gets one page,
            // keyed by its position j.
            int widgetIdx = task.index;
            WidgetModel model = (WidgetModel) pickerAdapter.widgetModels.get(widgetIdx);
            for (int j = 0; j < model.widgetItems.size(); j++) {
                widgetItems.add(new WidgetPageItem(null, j, null));
            }
            iconView.setImageDrawable(model.icon);
            titleText.setText(model.appName);
        }

        // Start page: the requested index clamped to the pages, or the first page of the requested group entry
        int startPage = Math.max(0, Math.min(initialIndex, widgetItems.size() - 1));
        if (group != null) {
            ArrayList groupItems = group.entries;
            // In a group, initialIndex counts entries, not pages: with entry A having 3 sizes
            // followed by entry B, index 1 picks B, whose first page is 3.
            if (initialIndex >= 0 && initialIndex < groupItems.size()) {
                WidgetItemRef selected = (WidgetItemRef) groupItems.get(initialIndex);
                for (int idx = 0; idx < widgetItems.size(); idx++) {
                    if (((WidgetPageItem) widgetItems.get(idx)).item == selected) {
                        startPage = idx;
                        break;
                    }
                }
            }
        }

        // Rebuild the page dots
        Context ctx = host.context;
        dotStrip.removeAllViews();
        // One page or none gets no dots, and then the alpha loop below has nothing to update.
        if (widgetItems.size() >= 2) {
            float density = ctx.getResources().getDisplayMetrics().density;
            // Each dot is 8 dp square with a 5 dp margin on both sides, for example 24 px and 15
            // px at density 3.0.
            int dotSize = Math.round(8.0f * density);
            int spacing = Math.round(density * 5.0f);
            for (int idx = 0; idx < widgetItems.size(); idx++) {
                ImageView dot = new ImageView(ctx);
                dot.setImageResource(R.drawable.widget_picker_dot);
                // Every dot gets the same tint; only the alpha set below marks the current one.
                dot.setImageTintList(ColorStateList.valueOf(ctx.getColor(R.color.wp_dot_on)));
                ViewGroup.MarginLayoutParams dotLP = new LinearLayout.LayoutParams(dotSize, dotSize);
                dotLP.setMarginStart(spacing);
                dotLP.setMarginEnd(spacing);
                dotStrip.addView(dot, dotLP);
            }
        }
        // A new adapter is set on each opening, over the refilled items.
        viewPager.setAdapter(new SearchAdapter(host, (byte) 2));
        // Jumps straight to startPage without smooth scrolling, and the host's selectPage gets the
        // same page.
        viewPager.setCurrentItem(startPage, false);
        host.selectPage(startPage, false);
        // Only the current dot is fully opaque
        for (int idx = 0; idx < dotStrip.getChildCount(); idx++) {
            // With 4 pages and startPage 2, the alphas are 0.3, 0.3, 1.0, 0.3.
            dotStrip.getChildAt(idx).setAlpha(idx == startPage ? 1.0f : 0.3f);
        }
        // Dragging the sheet is turned off while the pages are open; if design_bottom_sheet is not
        // found, dragging is left as it was.
        View bottomSheet = ((WidgetPickerController) host.callback.owner).dialogWindowHost
                .findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setDraggable(false);
        }
        viewPagerContainer.setVisibility(View.VISIBLE);
        scrim.setVisibility(View.VISIBLE);
        // Posted, so the runnable runs on a later pass of the UI thread, after the visibility
        // changes above.
        viewPagerContainer.post(new WidgetPageRunnable(host, (byte) 0));
        // Shrink the picker content towards its top edge and fade in the scrim
        dialogView.setPivotX(dialogView.getWidth() / 2.0f);
        dialogView.setPivotY(0.0f);
        dialogView.animate()
            .scaleX(0.92f).scaleY(0.92f)
            .setDuration(340L)
            .setInterpolator(new DecelerateInterpolator(2.0f))
            .start();
        scrim.animate()
            .alpha(1.0f)
            .setDuration(340L)
            .start();
    }

    // ═══════════════════════════════════════════════════════════
    // Widget selection
    // ═══════════════════════════════════════════════════════════

    public final void onWidgetSelected(WidgetItemRef item) {
        // The entry with id -21 is not added through addWidget: the current home page is read
        // before onWidgetPicked, then the sheet closes, an event is logged, and that page is
        // refreshed.
        if (item.widgetId == -21) {
            int currentPage = activity.pager.getCurrentItem();
            activity.onWidgetPicked();
            dismissDialog();
            Analytics.logEvent("launcher_widget_added");
            activity.refreshPage(currentPage);
            return;
        }

        if (item.locked) {
            // Locked widgets go through the access check first
            TodoClearAction action2 = new TodoClearAction(this, item, (byte) 29);
            PinType.LAUNCHER_WIDGETS.checkAccess(activity, action2);
            return;
        }

        // Normal widget: create and add at current page
        activity.onWidgetPicked();
        int currentPage = activity.pager.getCurrentItem();
        activity.addWidget(item.widgetId, currentPage, new ViewCallbacks(this, item, (byte) 22));
    }

    // ═══════════════════════════════════════════════════════════
    // Tab & search mode management
    // ═══════════════════════════════════════════════════════════

    public final void selectTab(int tab) {
        // Needs tabViews, searchInput, searchPanel, widgetList, recyclerContainer, backButton,
        // emptyView and loadingView to be set; show() assigns only widgetList and
        // recyclerContainer.
        selectedTab = tab;

        // Update tab selection visuals
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == tab);
        }

        boolean showSearch = (tab == 0);

        // Search collapses before the panels switch, and setSearchMode(false) also restores the
        // field's wrap width and the centred header.
        if (showSearch && searchActive) {
            searchInput.setText("");
            searchInput.clearFocus();
            hideKeyboard();
            setSearchMode(false);
        }

        // Update panel visibility
        searchPanel.setVisibility(showSearch ? View.VISIBLE : View.GONE);
        widgetList.setVisibility(showSearch ? View.GONE : View.VISIBLE);
        recyclerContainer.setVisibility(showSearch ? View.GONE : View.VISIBLE);

        // List adapter swap (only when entering list mode)
        if (!showSearch) {
            // setAdapter is skipped when the same adapter is already attached, since it would drop
            // and rebind every row.
            if (tab == 1) {
                if (widgetList.getAdapter() != searchAdapter) {
                    widgetList.setAdapter(searchAdapter);
                }
            } else {
                if (widgetList.getAdapter() != widgetAdapter) {
                    widgetList.setAdapter(widgetAdapter);
                }
            }
            WidgetPickerAdapter adapter = pagerAdapter;
            // showApps and showWidgets are kept opposite: tab 1 lists apps, and any other non-zero
            // tab lists widgets.
            adapter.showApps = (tab == 1);
            adapter.showWidgets = !adapter.showApps;
            adapter.rebuildItems();
        }

        // This is read after any collapse above, so searchActive is already false when tab 0 was
        // chosen from search.
        backButton.setVisibility(
            (selectedTab == 1 && !searchActive) ? View.VISIBLE : View.GONE);

        updateVisibility();
    }

    public final void setSearchMode(boolean enabled) {
        searchActive = enabled;

        // Update back button visibility
        backButton.setVisibility(
            (selectedTab == 1 && !enabled) ? View.VISIBLE : View.GONE);

        tabContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);

        // EditText width: WRAP_CONTENT when collapsed, weighted to fill when searching
        LinearLayout.LayoutParams editParams =
            (LinearLayout.LayoutParams) searchInput.getLayoutParams();
        editParams.width = enabled ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        editParams.weight = enabled ? 1.0f : 0.0f;
        searchInput.setLayoutParams(editParams);

        LinearLayout header = (LinearLayout) headerView;
        header.setGravity(enabled ? (Gravity.START | Gravity.CENTER_VERTICAL) : Gravity.CENTER);
    }

    public final void updateVisibility() {
        // For example, tab 2 with the keyboard down shows emptyView, which in turn keeps
        // loadingView hidden.
        emptyView.setVisibility((selectedTab == 2 && !keyboardVisible) ? View.VISIBLE : View.GONE);
        // loadingView needs a tab other than 0, a hidden emptyView and an adapter with no rows;
        // for example, tab 1 with 0 rows shows it.
        loadingView.setVisibility((selectedTab != 0 && emptyView.getVisibility() != View.VISIBLE && pagerAdapter.getItemCount() == 0) ? View.VISIBLE : View.GONE);
    }

    public final void refreshAdapter() {
        // Needs show() to have run, since dialogWindowHost is dereferenced first; while the sheet
        // is hidden nothing is rebuilt.
        if (dialogWindowHost.isShowing()) {
            pagerAdapter.rebuildItems();
            WidgetDetailPage pager = pageHost;
            ViewPager2 vp = pager.viewPager;
            RecyclerView.Adapter rv = vp.getAdapter();
            // Pages are rebound only while they are open; a null payload rebinds every page in
            // place.
            if (pager.showing && rv != null) {
                int count = rv.getItemCount();
                rv.notifyItemRangeChanged(0, count, null);
            }
        }
    }
}
