package unnamed;

import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.dock.HomeDock;

import desktop.Entity.ViewItem;

import java.util.List;

/**
 * Dock steps. 0: the lifted dock icon moves to the slot it rests over (pendingMoveIndex); 1: the
 * dock changed size, its icons are sized again; 2: an app moved from a page into the dock leaves
 * an empty slot in its stored place (target: the activity, value: the app's item).
 */
public final class DockTask implements Runnable {
    public final Object target;
    public final Object value;
    public final byte kind;

    public DockTask(Object target, byte kind) {
        this(target, null, kind);
    }

    public DockTask(Object target, Object value, byte kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                HomeDock dock = (HomeDock) this.target;
                int dest = dock.pendingMoveIndex;
                dock.pendingMoveIndex = -1;
                DockItem lifted = dock.liftedItem;
                int from = lifted != null ? dock.indexOf(lifted) : -1;
                if (from < 0 || dest < 0 || dest >= dock.items.size() || dest == from) {
                    return;
                }
                dock.items.remove(from);
                dock.items.add(dest, lifted);
                dock.notifyItemsChanged();
                return;
            }
            case 1:
                ((HomeDock) this.target).relayoutIcons();
                return;
            case 2: {
                ViewItem moved = (ViewItem) this.value;
                if (moved.mID < 0) {
                    return;
                }
                ControlPanel items = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
                List<ItemEntity> stored = items.findById((int) moved.mID);
                for (ItemEntity entity : stored) {
                    entity.type = "AppEmpty";
                    entity.label = "";
                    entity.pkg = null;
                    entity.infoName = null;
                    entity.url = null;
                    entity.resIdName = null;
                    items.update(entity);
                }
                return;
            }
            default:
                return;
        }
    }
}
