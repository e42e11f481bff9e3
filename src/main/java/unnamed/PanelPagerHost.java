package unnamed;

/** Connects a PanelPagerView to the panel that owns it (PanelPagerOwner): dots position and page-2 selection. */
public final class PanelPagerHost implements PanelPagerListener {
    public final PanelPagerOwner owner;

    public PanelPagerHost(PanelPagerOwner owner) {
        this.owner = owner;
    }
}
