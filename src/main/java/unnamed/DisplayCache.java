package unnamed;

/** Carries the settings screen to the navigation-keys choice (ClickDispatcher2 action 4). */
public final class DisplayCache {

    public final Object activity;

    public DisplayCache(Object activity) {
        this.activity = activity;
    }
}
