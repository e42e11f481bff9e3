package unnamed;

/** Told when a home page has loaded its items for the current grid (HomeScreenView.requestWidgetList). */
public interface TouchListener {
    void onReady();
}
