package unnamed;

import com.calroro.os14launcher.FileExplorerApp;

import desktop.Entity.ViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * (Off the main thread) the places of home items on page are saved: the portrait or landscape
 * position each item got (xP/yP or xL/yL), the other orientation's position kept.
 */
public final class FileActionTask2 implements Runnable {
    public final int page;
    public final ArrayList<ViewItem> batch;
    public final boolean portrait;

    public FileActionTask2(int page, ArrayList<ViewItem> batch, boolean portrait) {
        this.page = page;
        this.batch = batch;
        this.portrait = portrait;
    }

    @Override
    public void run() {
        try {
            ControlPanel items = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
            for (ViewItem moved : this.batch) {
                List<ItemEntity> stored = items.findById((int) moved.mID);
                for (ItemEntity entity : stored) {
                    if (this.portrait) {
                        entity.xP = moved.xP;
                        entity.yP = moved.yP;
                    } else {
                        entity.xL = moved.xL;
                        entity.yL = moved.yL;
                    }
                    entity.pageNo = this.page;
                    items.updateItem(entity);
                }
            }
        } finally {
            DesktopUtils.pendingMoves = Math.max(0, DesktopUtils.pendingMoves - 1);
        }
    }
}
