package unnamed;

import android.content.Context;

import com.calroro.os14launcher.FileExplorerApp;

import desktop.Entity.ViewItem;

import java.util.List;

/**
 * The app-icon picker of an app's menu (AppItemHolder, "change icon"): dialog is that menu's TaggedPayload
 * (kind 5: primary = context, tertiary = the app's ViewItem). The picked theme icon is stored on the app's row:
 * an icon pack's drawable name with the pack's package (what HomeIconLoader.loadThemeIcon reads), or, for a local
 * theme, the local icon's name. The launcher refreshes when the picker closes (DispatchRunnable2 kind 14).
 */
public final class IconChoiceListener implements IconPickListener {
    public final TaggedPayload dialog;
    public final boolean localTheme;

    public IconChoiceListener(TaggedPayload dialog, boolean localTheme) {
        this.dialog = dialog;
        this.localTheme = localTheme;
    }

    @Override
    public void onIconPicked(IconPickerItem item) {
        Context context = (Context) this.dialog.primary;
        final ViewItem app = (ViewItem) this.dialog.tertiary;
        app.themeResIdName = this.localTheme ? item.resName : item.name;
        app.themePackage = this.localTheme ? null : LauncherPrefs.getPackageNameSetting(context);
        LauncherUtils2.executor.execute(() -> {
            ControlPanel dao = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
            List<ItemEntity> rows = dao.findItems(app.label, app.pageNo, app.parentFolder, app.type);
            for (ItemEntity row : rows) {
                row.themeResIdName = app.themeResIdName;
                row.themePackage = app.themePackage;
                dao.update(row);
            }
        });
    }
}
