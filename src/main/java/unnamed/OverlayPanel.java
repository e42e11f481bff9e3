package unnamed;

/** A panel open over the home screen that restyles itself when CustomizePanel.refreshAll runs. */
public interface OverlayPanel {
    void refresh();
}
