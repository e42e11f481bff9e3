package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.system.launcher.ios14.R;

import desktop.Entity.ViewItem;

import java.util.ArrayList;

/**
 * Long press on a home page: 0 on an icon, 1 on the page itself; both put the page in edit mode. On an icon the
 * item's menu opens next to it (the page's WidgetPopupManager), its rows running the items' own
 * menus: AppItemHolder for an app, DesktopContextMenu (folder mode) for a folder, ContextMenu for a system icon.
 */
public final class LongClickHelper implements View.OnLongClickListener {
    public final HomeScreenView page;
    public final byte kind;

    public LongClickHelper(HomeScreenView page, byte kind) {
        this.page = page;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View view) {
        if (this.kind == 1 && this.page.getDragController().isActive()) {
            return false;
        }
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        this.page.setEditMode(true);
        if (this.kind == 0 && view instanceof LauncherItemView) {
            showItemMenu((LauncherItemView) view);
        }
        return true;
    }

    /** The menu of the icon's item; false when the item has none (an empty cell, or no menu host). */
    public boolean showItemMenu(LauncherItemView view) {
        HomeItem item = view.getItem();
        WidgetPopupManager popup = this.page.menuController;
        Activity host = this.page.getHostActivity();
        if (item == null || item.isEmptyCell() || popup == null || !(host instanceof MainActivity)) {
            return false;
        }
        MainActivity activity = (MainActivity) host;
        ViewItem target = item.toViewItem();
        ArrayList entries = new ArrayList<>();
        entries.add(AddMenuItem.build(activity));
        if (AppItemUtils.ordinal(item.itemType) == 0) {
            AppItemHolder menu = new AppItemHolder(false, activity, false, this.page, null);
            menu.item = target;
            entries.add(row(activity, menu, 1, R.drawable.ic_glass_rename, R.string.rename, false));
            entries.add(row(activity, menu, 4, R.drawable.ic_glass_brush, R.string.hs_icon_style, false));
            entries.add(row(activity, menu, -1, R.drawable.ic_glass_info, R.string.menu_app_info, false));
            if (!item.isHidden && !item.isLocked) {
                GlassMenuItem hide = new GlassMenuItem(R.drawable.ic_glass_hide, activity.getString(R.string.hide_app), false, new HideAppAction(activity, target, (byte) 0));
                hide.badge = PinType.HIDE_APP;
                entries.add(hide);
            }
            if (!item.isLocked) {
                // The app lock asks for the app PIN (DialogActionListener, "lock_app": LockAppTask kind 5).
                com.calroro.os14launcher.model.AppDetail app = new com.calroro.os14launcher.model.AppDetail(item.itemId, item.userId,
                        item.label, item.pkg, item.infoName, item.isHidden, false, item.isCurrentUser, item.pageNo);
                entries.add(new GlassMenuItem(R.drawable.ic_glass_hide, activity.getString(R.string.lock_app), false,
                        () -> new ActionContext(activity, app, -1, "lock_app", null).launch()));
            }
            entries.add(row(activity, menu, 2, R.drawable.ic_glass_delete, R.string.remove, true));
            entries.add(row(activity, menu, 3, R.drawable.ic_glass_delete, R.string.delete, true));
        } else if (Interpolator3.isFolder(item.itemType)) {
            DesktopContextMenu menu = new DesktopContextMenu(activity, target, this.page);
            menu.populateMenu();
            addRows(activity, entries, LauncherPrefs.collectMenuItems(menu.menuView), menu);
        } else if (item.itemType == 7) {
            ContextMenu menu = new ContextMenu(activity, this.page);
            menu.buildMenu(target);
            addRows(activity, entries, LauncherPrefs.collectMenuItems(menu.menuView), menu);
        }
        popup.clearPopup();
        Rect anchor = new Rect(Math.round(view.getLeft() + view.getTranslationX()), Math.round(view.getTop() + view.getTranslationY()),
                Math.round(view.getRight() + view.getTranslationX()), Math.round(view.getBottom() + view.getTranslationY()));
        popup.showMenuAt(WidgetUiHelper.buildMenuPopup(activity, null, entries, new WidgetClickAction(popup, (byte) 0)), anchor, view, false);
        return true;
    }

    /** A row that taps the row of that tag in menu. */
    static GlassMenuItem row(Activity activity, View.OnClickListener menu, int tag, int icon, int label, boolean red) {
        return new GlassMenuItem(icon, activity.getString(label), red, () -> menu.onClick(ActivityUtils.optionView(activity, tag)));
    }

    /** The rows that a menu built in its own view (LauncherPrefs.collectMenuItems), each tapping its row. */
    static void addRows(Activity activity, ArrayList entries, ArrayList rows, View.OnClickListener menu) {
        for (Object o : rows) {
            OrderedItem row = (OrderedItem) o;
            GlassMenuItem entry = new GlassMenuItem(0, row.label, row.label.equals(activity.getString(R.string.remove)),
                    () -> menu.onClick(ActivityUtils.optionView(activity, row.type)));
            entry.icon = row.icon;
            entries.add(entry);
        }
    }
}
