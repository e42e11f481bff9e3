package unnamed;

/** The lifecycle events an ActionTarget dispatches to its observers; ON_ANY matches every event. */
public enum ActionArgument {
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY,
    ON_ANY
}
