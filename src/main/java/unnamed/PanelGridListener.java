package unnamed;

/** Listener of the quick panel grid (PanelGridView.listener); PanelGridCallback is the one MainActivity uses. */
public interface PanelGridListener {
}
