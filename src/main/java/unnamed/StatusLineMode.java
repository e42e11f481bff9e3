package unnamed;

/** What a wide control-panel tile shows under its title (PanelTileView.setStatusLine): nothing, or On/Off. */
public enum StatusLineMode {
    NONE,
    ON_OFF
}
