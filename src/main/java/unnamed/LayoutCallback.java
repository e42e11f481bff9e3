package unnamed;

/** Told when a home page's items are loaded and placed. */
public interface LayoutCallback {
    void applyLayout();
}
