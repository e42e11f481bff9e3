package unnamed;

import java.util.ArrayList;

/** Takes a home page's items once they are read from the database (off the main thread). */
public interface LayoutListener {
    void setItems(ArrayList items);
}
