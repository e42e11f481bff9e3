package unnamed;

import com.calroro.os14launcher.activity.MainActivity;

import java.util.List;

/** The apps widget's group editor "done": stores the edited app list under the widget's item id. */
public final class SaveGroupAction implements AppGroupHost {
    public final MainActivity activity;
    public final long itemId;

    public SaveGroupAction(MainActivity activity, long itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    public void save(List entries) {
        AppGroupStore.save(activity, itemId, entries);
    }
}
