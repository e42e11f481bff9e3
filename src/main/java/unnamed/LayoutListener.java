package unnamed;

import java.util.ArrayList;

/** Takes a home page's items once they are read from the database (off the main thread). */
public interface LayoutListener {
    void setItems(ArrayList items);

    /** As a home-screen listener (MainActivity.listenerRegistry): the theme was reset to the default. */
    default void onReset(com.calroro.os14launcher.activity.MainActivity activity) {}

    /** As a home-screen listener: a saved session is restored. */
    default void apply(android.os.Bundle sessionState) {}
}
