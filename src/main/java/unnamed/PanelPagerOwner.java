package unnamed;

import com.calroro.os14launcher.panel.PanelPageDots;

/** The control panel that holds a PanelPagerView: its page dots follow the pager, and it hears when page 2 opens. */
public abstract class PanelPagerOwner {
    public PanelPageDots pageDots;

    /** The pager settled on its second page (index 1). */
    public abstract void onSecondPageSelected();
}
