/*
 * Builds, places and removes the long-press menu for home-screen widgets, along with the backdrop
 * and raised views around it. showWidgetMenu assembles the menu entries from the widget's data and
 * builds the popup through WidgetUiHelper. It then hands the popup to showMenuAt, which adds it to
 * targetParent or the home screen, runs showBackdrop in the home-screen case, and animates the
 * menu in next to the item. The fields track each view that was added or raised along the way.
 * clearPopup fades or detaches those views, resets their elevation, then runs any pendingAction. A
 * non-null menuLayout is what marks the menu as showing.
 */
package unnamed;

import android.appwidget.AppWidgetProviderInfo;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.system.launcher.ios14.R;

import desktop.Entity.ViewItem;

import java.util.ArrayList;

/**
 * Shows long-press popup menus for home-screen widgets, with enter/exit animations.
 */
public final class WidgetPopupManager {

    public final HomeScreenView homeScreen;
    public final MainActivity activity;

    /**
     * The menu now on screen; showMenuAt sets it and clearPopup nulls it, and isShowing reads
     * nothing else.
     */
    public LinearLayout menuLayout;
    /**
     * A second panel shown with the menu; dismissOverlay and clearPopup both null it before
     * animating it out.
     */
    public LinearLayout overlayView;

    /**
     * Detached whenever the overlay closes or the popup clears.
     */
    public View pendingView;
    /**
     * Full-size backdrop that showBackdrop adds to the home screen; it is also the last entry in
     * the menu's touch exclusion list.
     */
    public View scrimView;
    /**
     * Anchor raised to translation Z 2 by showBackdrop; clearPopup lowers it back to 0 and clears
     * its lifted flag.
     */
    public View liftedView;
    public WidgetResizeView hostedWidget;
    /**
     * Dim layer attached to the window's decor view rather than to the home screen.
     */
    public ScrimView scrimLayer;
    /** The open folder whose item menu shows; cleared when that folder goes. */
    public FolderView anchorFolder;

    /**
     * Container the next menu goes into instead of the home screen; when it is set, showMenuAt
     * skips the backdrop.
     */
    public FrameLayout targetParent;
    public FrameLayout pendingParent;
    /**
     * Runs at the end of clearPopup, after pendingParent has become targetParent and both fixed
     * sizes have been reset to -1.
     */
    public DeferredTask3 pendingAction;
    /**
     * -1 means unset; getContentHeight returns fixedHeight whenever it is zero or more.
     */
    public int fixedHeight = -1;
    public int fixedWidth = -1;

    public WidgetPopupManager(HomeScreenView homeScreen, MainActivity activity) {
        this.homeScreen = homeScreen;
        this.activity = activity;
    }

    // ─── Popup state ────────────────────────────────────────────────────────

    public final boolean isShowing() {
        return menuLayout != null;
    }

    /**
     * Coordinates are in the parent's space, as getHitRect reports them; a touch counts if it
     * falls inside the menu or inside the overlay when one exists.
     */
    public final boolean isTouchInside(float x, float y) {
        if (menuLayout == null) return false;
        Rect hit = new Rect();
        menuLayout.getHitRect(hit);
        if (hit.contains((int) x, (int) y)) return true;
        if (overlayView != null) {
            overlayView.getHitRect(hit);
            return hit.contains((int) x, (int) y);
        }
        return false;
    }

    /** Closes the secondary overlay and brings the main menu back to full size. */
    public final void dismissOverlay() {
        LinearLayout overlay = overlayView;
        if (overlay == null) return;
        // Clearing the field first makes a repeated call return early while the exit animation is
        // still running.
        overlayView = null;
        if (pendingView != null) {
            detachFromParent(pendingView);
            pendingView = null;
        }
        // Clicks are removed so the fading overlay cannot trigger actions during its 150 ms exit.
        disableClicks(overlay);
        // Cancelling first stops any running animation on the overlay from competing with the exit
        // values.
        overlay.animate().cancel();
        overlay.animate()
                .alpha(0f)
                .scaleX(0.94f)
                .scaleY(0.6f)
                .setDuration(150L)
                .setInterpolator(Interpolators.EASE_OUT)
                .withEndAction(new AnimationEndAction(overlay, (byte) 3))
                .start();
        LinearLayout menu = menuLayout;
        if (menu != null) {
            menu.animate().cancel();
            // The main menu returns to scale 1 and alpha 1 whatever its state was, and its first
            // child fades back to full opacity as well.
            menu.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .alpha(1f)
                    .setDuration(220L)
                    .setInterpolator(Interpolators.EASE_OUT)
                    .start();
            fadeFirstChild(menu, 1f);
        }
    }

    /**
     * Removal runs in order: the pending view and overlay, then the menu, both scrim layers, the
     * elevation of raised views, and last the deferred action, so that action starts with every
     * popup field already cleared.
     */
    public final void clearPopup() {
        if (pendingView != null) {
            detachFromParent(pendingView);
            pendingView = null;
        }
        LinearLayout overlay = overlayView;
        if (overlay != null) {
            overlayView = null;
            // Only an attached, visible overlay is animated out; a detached or fully transparent
            // one is removed at once.
            if (overlay.isAttachedToWindow() && overlay.getAlpha() > 0) {
                disableClicks(overlay);
                overlay.animate().cancel();
                overlay.animate()
                        .alpha(0f)
                        .scaleX(0.88f)
                        .scaleY(0.88f)
                        .setDuration(150L)
                        .setInterpolator(Interpolators.EASE_OUT)
                        .withEndAction(new AnimationEndAction(overlay, (byte) 1))
                        .start();
            } else {
                detachFromParent(overlay);
            }
        }
        LinearLayout menu = menuLayout;
        if (menu != null) {
            menuLayout = null;
            if (menu.getParent() instanceof ViewGroup) {
                // The menu fades only when it is attached, visible and backed by a
                // WallpaperBackgroundDrawable; otherwise it is removed at once, and a menu with no
                // ViewGroup parent is left alone.
                if (menu.isAttachedToWindow() && menu.getAlpha() > 0
                        && menu.getBackground() instanceof WallpaperBackgroundDrawable) {
                    // Disabled and stripped of click listeners so taps during the 150 ms fade do
                    // nothing.
                    menu.setEnabled(false);
                    disableClicks(menu);
                    menu.animate().cancel();
                    menu.animate()
                            .alpha(0f)
                            .scaleX(0.88f)
                            .scaleY(0.88f)
                            .setDuration(150L)
                            .setInterpolator(Interpolators.EASE_OUT)
                            .withEndAction(new AnimationEndAction(menu, (byte) 2))
                            .start();
                } else {
                    detachFromParent(menu);
                }
            }
        }
        // Both scrim layers fade over 180 ms, and their fields are cleared first so a new popup
        // can set them while the old views are still fading.
        View popup = scrimView;
        if (popup != null) {
            scrimView = null;
            popup.animate().cancel();
            popup.animate()
                    .alpha(0f)
                    .setDuration(180L)
                    .withEndAction(new AnimationEndAction(popup, (byte) 4))
                    .start();
        }
        View dimOverlay = scrimLayer;
        if (dimOverlay != null) {
            scrimLayer = null;
            dimOverlay.animate().cancel();
            dimOverlay.animate()
                    .alpha(0f)
                    .setDuration(180L)
                    .withEndAction(new AnimationEndAction(dimOverlay, (byte) 5))
                    .start();
        }
        View elevated = liftedView;
        if (elevated != null) {
            liftedView = null;
            // Setting Z back to 0 undoes the lift from showBackdrop.
            elevated.setTranslationZ(0f);
            if (elevated instanceof LauncherItemView) {
                ((LauncherItemView) elevated).setMenuLifted(false);
            }
        }
        View widget = hostedWidget;
        if (widget != null) {
            widget.setTranslationZ(0f);
            hostedWidget = null;
        }
        DeferredTask3 deferred = pendingAction;
        // The field is cleared before run, so a clearPopup called from inside the task finds
        // nothing to run again; targetParent takes pendingParent first, so any menu the task opens
        // goes there.
        if (deferred != null) {
            pendingAction = null;
            targetParent = pendingParent;
            pendingParent = null;
            fixedHeight = -1;
            fixedWidth = -1;
            deferred.run();
        }
    }

    public final boolean showWidgetMenu(HomeItem item, View widgetView) {
        // Non-widget items are refused, and the old popup is cleared even when the ClickDelegate
        // check then returns false.
        if (!Interpolator3.isWidget(item.itemType)) return false;
        clearPopup();
        if (ClickDelegate.isShowing()) return false;

        ViewItem iconData = item.toViewItem();
        ArrayList<GlassMenuItem> menuItems = new ArrayList<>();

        String sizeTitle;
        // For system widgets the title is the provider's label, with a generic string used when
        // the info is missing, the label is empty or loading throws; watch faces use their own
        // name, and other widgets map by id to fixed strings.
        if (iconData.isSystemWidget) {
            AppWidgetProviderInfo info = LauncherUtils2.getWidgetProviderInfo(activity, iconData);
            if (info != null) {
                try {
                    CharSequence label = info.loadLabel(activity.getPackageManager());
                    sizeTitle = (label != null && label.length() > 0)
                            ? label.toString()
                            : activity.getString(R.string.system_widget);
                } catch (Exception e) {
                    sizeTitle = activity.getString(R.string.system_widget);
                }
            } else {
                sizeTitle = activity.getString(R.string.system_widget);
            }
        } else if (WatchFaceUtils.isWatchFaceWidget(iconData.widgetId)) {
            String name = WatchFaceUtils.watchFaceName(iconData.url);
            sizeTitle = name != null ? name : activity.getString(R.string.watch_face);
        } else {
            // Ids not listed fall back to launcher_widget, and several ids share one string.
            int lw = iconData.widgetId;
            sizeTitle = lw == 10004
                    ? activity.getString(R.string.weather)
                    : lw == 10008
                    ? activity.getString(R.string.analog_clock)
                    : lw == 10014
                    ? activity.getString(R.string.music)
                    : lw == 10013
                    ? activity.getString(R.string.analog_clock)
                    : lw == 10006
                    ? activity.getString(R.string.google_search)
                    : lw == 100029
                    ? activity.getString(R.string.clock_digital)
                    : lw == 100030
                    ? activity.getString(R.string.clock)
                    : lw == 100031
                    ? activity.getString(R.string.world_clock)
                    : lw == 100032
                    ? activity.getString(R.string.photo_widget)
                    : lw == 100023
                    ? activity.getString(R.string.calendar)
                    : lw == 100028
                    ? activity.getString(R.string.calendar)
                    : lw == 100024
                    ? activity.getString(R.string.weather)
                    : lw == 100025
                    ? activity.getString(R.string.apps)
                    : lw == 10007
                    ? activity.getString(R.string.music)
                    : lw == 100020
                    ? activity.getString(R.string.material_music)
                    : lw == 100026
                    ? activity.getString(R.string.battery)
                    : lw == 100011
                    ? activity.getString(R.string.material_battery)
                    : lw == 100015
                    ? activity.getString(R.string.material_battery_two)
                    : lw == 100016
                    ? activity.getString(R.string.material_battery_three)
                    : lw == 100017
                    ? activity.getString(R.string.material_battery_four)
                    : lw == 100018
                    ? activity.getString(R.string.material_battery_five)
                    : lw == 10010
                    ? activity.getString(R.string.material_ram)
                    : lw == 100027
                    ? activity.getString(R.string.storage)
                    : lw == 10009
                    ? activity.getString(R.string.material_storage)
                    : lw == 100022
                    ? activity.getString(R.string.stacked_clock_wide)
                    : lw == 100021
                    ? activity.getString(R.string.stacked_clock_small)
                    : lw == 100012
                    ? activity.getString(R.string.notes)
                    : lw == 100019
                    ? activity.getString(R.string.material_notes)
                    : activity.getString(R.string.launcher_widget);
        }

        Runnable topAction = null;
        // An edit action exists only for configured system widgets or for a few ids, and two of
        // those ids also require a non-negative itemId.
        if (iconData.isSystemWidget) {
            if (LauncherUtils2.isWidgetConfigured(activity, iconData)) {
                topAction = new WidgetAction(this, iconData, (byte) 1);
            }
        } else {
            switch (iconData.widgetId) {
                case 10004:
                case 100024:
                    topAction = new WidgetClickAction(this, (byte) 2);
                    break;
                case 100025:
                    if (item.itemId >= 0L) {
                        topAction = new SheetRunnable(this, item, (byte) 0);
                    }
                    break;
                case 100032:
                    if (item.itemId >= 0L) {
                        topAction = new SheetRunnable(this, item, (byte) 1);
                    }
                    break;
                default:
                    break;
            }
        }
        // The resolved title is formatted into the menu_edit_widget string.
        if (topAction != null) {
            menuItems.add(new GlassMenuItem(
                    R.drawable.ic_glass_info,
                    activity.getString(R.string.menu_edit_widget, sizeTitle),
                    false,
                    topAction));
        }

        // Watch-face widgets get a style entry, a get-for-watch entry only when a URL can be
        // derived, and a reset entry when the item has been resized.
        if (!iconData.isSystemWidget && WatchFaceUtils.isWatchFaceWidget(iconData.widgetId)) {
            menuItems.add(new GlassMenuItem(
                    R.drawable.ic_glass_brush,
                    activity.getString(R.string.watch_face_style),
                    false,
                    new WidgetAction(this, iconData, (byte) 2)));

            if (WatchFaceUtils.watchFaceUrl(iconData.url) != null) {
                menuItems.add(new GlassMenuItem(
                        R.drawable.ic_get_for_watch,
                        activity.getString(R.string.wf_get_for_watch),
                        false,
                        new WidgetAction(this, iconData, (byte) 3)));
            }

            if (item.isResizedWidget()) {
                menuItems.add(new GlassMenuItem(
                        R.drawable.ic_glass_reset_size,
                        activity.getString(R.string.reset_widget_size),
                        false,
                        new ConfirmAction(this, item, iconData, (byte) 23)));
            }
        }

        if (!iconData.isSystemWidget && iconData.widgetId == 10008) {
            menuItems.add(new GlassMenuItem(
                    R.drawable.ic_clock_settings,
                    activity.getString(R.string.clock_settings),
                    false,
                    new WidgetClickAction(this, (byte) 4)));
        }

        // Reset size is offered for system widgets, for a horizontal span of zero or less, or when
        // WidgetSizes lists sizes for the id.
        if (iconData.isSystemWidget || iconData.cellSpanX <= 0
                || WidgetSizes.getSizes(iconData.widgetId) != null) {
            menuItems.add(new GlassMenuItem(
                    R.drawable.ic_glass_reset_size,
                    activity.getString(R.string.reset_widget_size),
                    false,
                    new WidgetAction(this, iconData, (byte) 4)));
        }

        // Entries keep insertion order: edit, watch-face entries, clock settings, reset, add, app
        // info, then remove, which is the only entry passing true as its third argument.
        menuItems.add(AddMenuItem.build(activity));

        if (iconData.isSystemWidget) {
            String pkg = null;
            if (iconData.isSystemWidget) {
                AppWidgetProviderInfo info = LauncherUtils2.getWidgetProviderInfo(activity, iconData);
                // App info appears only when the provider info yields a non-empty package name.
                if (info != null && info.provider != null) {
                    pkg = info.provider.getPackageName();
                }
            }
            if (pkg != null && !pkg.isEmpty()) {
                menuItems.add(new GlassMenuItem(
                        R.drawable.ic_glass_info,
                        activity.getString(R.string.menu_app_info),
                        false,
                        new DeferredTask3(this, pkg, (byte) 28)));
            }
        }

        menuItems.add(new GlassMenuItem(
                R.drawable.ic_glass_delete,
                activity.getString(R.string.menu_remove_widget),
                true,
                new WidgetAction(this, iconData, (byte) 0)));

        // Only a resized item passes its current cell span, for example {4, 2}; all other items
        // pass null.
        int[] currentSize = item.isResizedWidget()
                ? new int[]{item.cellSpanX, item.cellSpanY}
                : null;
        // System widgets pass null sizes; other widgets pass the WidgetSizes list for their id,
        // which may itself be null.
        LinearLayout popup = WidgetUiHelper.buildSizePicker(
                activity,
                iconData.isSystemWidget ? null : WidgetSizes.getSizes(iconData.widgetId),
                currentSize,
                new ActionDispatcher(this, item, (byte) 19),
                menuItems,
                new WidgetClickAction(this, (byte) 0));

        // Translations are added so the rect matches where the view is drawn, not only its layout
        // position.
        Rect bounds = new Rect(
                Math.round(widgetView.getLeft() + widgetView.getTranslationX()),
                Math.round(widgetView.getTop() + widgetView.getTranslationY()),
                Math.round(widgetView.getRight() + widgetView.getTranslationX()),
                Math.round(widgetView.getBottom() + widgetView.getTranslationY()));
        showMenuAt(popup, bounds, widgetView, true);
        return true;
    }

    // ─── Menu positioning & animation ───────────────────────────────────────

    public final void showMenuAt(LinearLayout menu, Rect itemRect, View anchor, boolean initialPop) {
        // When targetParent is set the menu goes there, and only the home-screen case gets a
        // backdrop and raised views.
        ViewGroup targetContainer = targetParent != null ? targetParent : homeScreen;
        float dp = activity.getResources().getDisplayMetrics().density;

        int maxWidth = WidgetUiHelper.clampedWidth(activity, targetContainer.getWidth());

        if (targetContainer == homeScreen) {
            showBackdrop(anchor, initialPop);
        }
        // The width is clamped by WidgetUiHelper.
        targetContainer.addView(menu, new ViewGroup.LayoutParams(maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Setting menuLayout right after adding makes isShowing true and lets clearPopup find the
        // menu.
        menuLayout = menu;
        // With no extra views passed, the exclusion list holds only scrimView.
        setTouchExcludedViews(menu);

        // The content height is fixedHeight when set, otherwise the container height with the home
        // screen's bottom padding removed; it limits how far down the menu may reach.
        int contentHeight = getContentHeight();
        // The menu is measured now, before any layout pass, so its height is known for placement;
        // the height is capped at the container's.
        menu.measure(
                View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(targetContainer.getHeight(), View.MeasureSpec.AT_MOST));
        int menuHeight = menu.getMeasuredHeight();

        int padding = Math.round(14f * dp);
        int gap = Math.round(12f * dp);

        int leftBound = targetContainer.getWidth();
        // The menu is centered on the item, then kept padding away from both edges: width 1080,
        // maxWidth 800, padding 39 and centerX 900 give min(500, 241) = 241, then max(39, 241) =
        // 241.
        int x = Math.max(padding,
                Math.min(itemRect.centerX() - maxWidth / 2, leftBound - padding - maxWidth));
        if (x < 0) x = Math.max(0, (targetContainer.getWidth() - maxWidth) / 2);

        // Only a pop that is not the first widens the gap, by about 7.5% of the item height on
        // each side: a 200 px item gives round(200 × 0.14999998 / 2) = 15 px.
        int boost = initialPop ? 0 : Math.round(itemRect.height() * 0.14999998f / 2.0f);
        int y = itemRect.bottom + boost + gap;
        // The menu goes below the item when it fits within contentHeight, above it otherwise, and
        // is pinned to the bottom when placing it above would leave it less than half the padding
        // from the top.
        boolean expandDown = (y + menuHeight) <= contentHeight;
        if (!expandDown) {
            y = itemRect.top - boost - gap - menuHeight;
            if (y < padding / 2) {
                // Neither side fits: pin to the bottom, still growing from the top edge.
                y = Math.max(0, contentHeight - menuHeight);
                expandDown = true;
            }
        }

        menu.setX(x);
        menu.setY(y);
        // The pivot sits under the item's center, clamped inside the menu, and on the edge nearest
        // the item, so the scale from 0.5 to 1 grows out of the item.
        menu.setPivotX(Math.max(0, Math.min(maxWidth, itemRect.centerX() - x)));
        menu.setPivotY(expandDown ? 0f : menuHeight);
        menu.setScaleX(0.5f);
        menu.setScaleY(0.5f);
        menu.setAlpha(0f);

        menu.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(420L)
                .setInterpolator(Interpolators.ENTER)
                .start();
        // This second call has no start(); ViewPropertyAnimator starts it by itself on the next
        // frame, so the fade lasts 160 ms while the scale runs 420 ms.
        menu.animate()
                .alpha(1f)
                .setDuration(160L);
    }

    // ─── Overlay / scrim ────────────────────────────────────────────────────

    public final void showBackdrop(View anchor, boolean liftWidgets) {
        // The backdrop covers the home screen at Z 1, and without an outline provider its
        // elevation casts no shadow.
        View backdrop = new View(activity);
        backdrop.setOutlineProvider(null);
        backdrop.setTranslationZ(1f);
        backdrop.setAlpha(0f);
        homeScreen.addView(backdrop, new ViewGroup.LayoutParams(-1, -1));
        backdrop.animate().alpha(1f).setDuration(220L).start();
        scrimView = backdrop;

        // The dim layer is added only when a window exists and its decor view is a ViewGroup;
        // otherwise scrimLayer stays null.
        View decor = activity.getWindow() != null ? activity.getWindow().getDecorView() : null;
        if (decor instanceof ViewGroup) {
            ScrimView dim = new ScrimView(this, activity);
            dim.setWillNotDraw(false);
            dim.setAlpha(0f);
            dim.setClickable(false);
            dim.setFocusable(false);
            // The layer is decorative and takes no input.
            dim.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            ((ViewGroup) decor).addView(dim, new ViewGroup.LayoutParams(-1, -1));
            dim.animate().alpha(1f).setDuration(220L).start();
            scrimLayer = dim;
        }

        if (anchor != null) {
            // Z 2 draws the anchor above the Z 1 backdrop.
            anchor.setTranslationZ(2f);
            liftedView = anchor;
            if (anchor instanceof LauncherItemView) {
                ((LauncherItemView) anchor).setMenuLifted(true);
            }
        }

        // Every WidgetResizeView child is raised to Z 2, and hostedWidget ends up holding the last
        // one found.
        if (liftWidgets) {
            for (int i = 0; i < homeScreen.getChildCount(); i++) {
                View child = homeScreen.getChildAt(i);
                if (child instanceof WidgetResizeView) {
                    child.setTranslationZ(2f);
                    hostedWidget = (WidgetResizeView) child;
                }
            }
        }
    }

    public final void setTouchExcludedViews(LinearLayout menu, View... excluded) {
        // Only menus backed by a WallpaperBackgroundDrawable get exclusions.
        if (!(menu.getBackground() instanceof WallpaperBackgroundDrawable)) return;
        // The given views are copied first and scrimView goes last, so three excluded views make
        // four entries; scrimView is null if no backdrop is up.
        View[] all = new View[excluded.length + 1];
        System.arraycopy(excluded, 0, all, 0, excluded.length);
        all[excluded.length] = scrimView;
        WallpaperBackgroundDrawable bg = (WallpaperBackgroundDrawable) menu.getBackground();
        // The new region replaces any earlier one, and invalidateSelf redraws the background with
        // it.
        bg.overlay = new TouchExclusionRegion(bg.view, all);
        bg.invalidateSelf();
    }

    public final int getContentHeight() {
        // The home screen's bottom padding is left out, so a height of 2000 with padding 150 gives
        // 1850; other containers use their full height.
        if (fixedHeight >= 0) return fixedHeight;
        ViewGroup c = targetParent != null ? targetParent : homeScreen;
        return c == homeScreen
                ? c.getHeight() - homeScreen.getPaddingBottom()
                : c.getHeight();
    }

    // ─── General helpers ────────────────────────────────────────────────────

    public static void disableClicks(View v) {
        // Recurses through all descendants, so no nested child stays clickable.
        v.setClickable(false);
        v.setOnClickListener(null);
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                disableClicks(vg.getChildAt(i));
            }
        }
    }

    public static void fadeFirstChild(LinearLayout container, float alpha) {
        // Does nothing for a null or empty container.
        if (container == null || container.getChildCount() <= 0) return;
        View child = container.getChildAt(0);
        child.animate().cancel();
        child.animate().alpha(alpha).setDuration(220L).setInterpolator(Interpolators.EASE_OUT).start();
    }

    public static void detachFromParent(View v) {
        // A view with no ViewGroup parent is left as it is.
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }
}
