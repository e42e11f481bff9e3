package unnamed;

/** Told when the action a menu started is done, so the menu can close. */
public interface AppGroup {
    void close();
}
