package unnamed;

import android.widget.ImageView;

/** What the dock asks of its owner: the icons of its items. */
public interface DockHost {
    void loadIcon(DockItem item, ImageView view);
}
