package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import com.calroro.os14launcher.home.HomeScreenView;

import desktop.Entity.ViewItem;

import java.util.ArrayList;

/** Kind 21: a folder's apps are loaded; the folder window opens over the page, growing from the folder's icon. */
public final class FolderLaunchCallback implements ResultListener<ArrayList> {
    public final HomeScreenView page;
    public final String folderName;
    public final byte kind;

    public FolderLaunchCallback(HomeScreenView page, String folderName, byte kind) {
        this.page = page;
        this.folderName = folderName;
        this.kind = kind;
    }

    @Override
    public void onResult(ArrayList items) {
        Activity activity = this.page.getHostActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (this.page.folderWindow != null) {
            this.page.folderWindow.closeImmediately();
        }
        TaggedHolder controller = new TaggedHolder(this.page, (byte) 0);
        FolderView folder = new FolderView(this.page, controller, activity, this.folderName);
        ArrayList<HomeItem> apps = new ArrayList<>(items.size());
        for (Object item : items) {
            apps.add(item instanceof HomeItem ? (HomeItem) item : HomeItem.fromViewItem((ViewItem) item));
        }
        this.page.folderWindow = folder;
        this.page.addView(folder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        folder.setItems(apps);
        folder.post(() -> folder.animateOpen(controller.getFolderIconRect(this.folderName)));
    }
}
