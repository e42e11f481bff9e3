package unnamed;

import android.app.Activity;

import com.calroro.os14launcher.home.HomeScreenView;

import desktop.Entity.ViewItem;

/**
 * An icon dragged out of a real folder: posted to the background pool, then placed on the page from the UI thread
 * (DesktopUtils.placeOnDesktop), reporting to the shared DropHandler (tasks[0]); skipped once handled.
 */
public final class FolderDropTask implements Runnable {
    public final String folder;
    public final int page;
    public final Activity activity;
    public final boolean[] handled;
    public final HomeScreenView homeScreen;
    public final ViewItem item;
    public final float x;
    public final float y;
    public final Runnable onPlaced;
    public final DropTask[] tasks;

    public FolderDropTask(String folder, int page, Activity activity, boolean[] handled, HomeScreenView homeScreen, ViewItem item,
                          float x, float y, Runnable onPlaced, DropTask[] tasks) {
        this.folder = folder;
        this.page = page;
        this.activity = activity;
        this.handled = handled;
        this.homeScreen = homeScreen;
        this.item = item;
        this.x = x;
        this.y = y;
        this.onPlaced = onPlaced;
        this.tasks = tasks;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(() -> {
            if (!this.handled[0]) {
                DesktopUtils.placeOnDesktop(this.homeScreen, this.item, this.x, this.y, this.onPlaced, this.tasks[0]);
            }
        });
    }
}
