package unnamed;

/** Listener of a control-panel PanelPagerView; PanelPagerHost is the one the panel uses. */
public interface PanelPagerListener {
}
