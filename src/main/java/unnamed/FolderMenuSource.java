package unnamed;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.system.launcher.ios14.R;

import java.util.ArrayList;

import desktop.Entity.ViewItem;

/**
 * The rows of the menu of a folder or a widget shown inside an open folder window (TaggedHolder): loadFolder gives
 * the folder's rename row, loadItem a widget's app info row (when it names its app). The remove row is added by
 * SharedUtils.buildMenu.
 */
public final class FolderMenuSource {
    public final MainActivity activity;
    public ViewItem item;
    public final HomeScreenView homeScreen;
    public final Runnable onDone;
    public final ArrayList<GlassMenuItem> entries = new ArrayList<>();

    public FolderMenuSource(MainActivity activity, ViewItem item, HomeScreenView homeScreen, Runnable onDone) {
        this.activity = activity;
        this.item = item;
        this.homeScreen = homeScreen;
        this.onDone = onDone;
    }

    public FolderMenuSource(MainActivity activity, HomeScreenView homeScreen, Runnable onDone) {
        this(activity, null, homeScreen, onDone);
    }

    public void loadFolder() {
        this.entries.add(new GlassMenuItem(R.drawable.ic_glass_rename, this.activity.getString(R.string.rename), false,
                new ItemMenuAction(this.activity, this.homeScreen, this.item, false, this.onDone, (byte) 3)));
    }

    public void loadItem(ViewItem item) {
        this.item = item;
        if (item.pkg != null && !item.pkg.isEmpty()) {
            this.entries.add(new GlassMenuItem(R.drawable.ic_glass_info, this.activity.getString(R.string.menu_app_info), false,
                    new ItemMenuAction(this.activity, this.homeScreen, item, false, this.onDone, (byte) 2)));
        }
    }
}
