package unnamed;

import java.util.List;

/** Receives the edited app list of an apps-widget group (the group editor's "done"), to store it for its widget. */
public interface AppGroupHost {
    void save(List entries);
}
