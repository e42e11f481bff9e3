package unnamed;

import java.util.ArrayList;

/** A quick panel layout as QuickPanelStore loads it: the placed controls and the controls that can still be added. */
public final class QuickPanelLayout {
    public final ArrayList<PanelItem> items;
    public final ArrayList<String> addableControls;

    public QuickPanelLayout(ArrayList<PanelItem> items, ArrayList<String> addableControls) {
        this.items = items;
        this.addableControls = addableControls;
    }
}
