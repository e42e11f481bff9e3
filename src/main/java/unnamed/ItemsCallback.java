package unnamed;

import java.util.ArrayList;

/**
 * Given the items of a folder once they are loaded, to show them.
 */
public interface ItemsCallback {
    void showFolder(ArrayList details);
}
