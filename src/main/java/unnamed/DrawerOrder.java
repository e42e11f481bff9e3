package unnamed;

import java.util.ArrayList;

/** The app drawer in its saved order: the ordered items and the key list to store back. */
public final class DrawerOrder {
    public final ArrayList items;
    public final ArrayList keys;

    public DrawerOrder(ArrayList items, ArrayList keys) {
        this.items = items;
        this.keys = keys;
    }
}
