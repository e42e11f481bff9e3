package unnamed;

/** Listener of the custom panel's page dots (PanelPageDots.listener); MainDotsListener is the one used. */
public interface PageDotsListener {
}
