package unnamed;

/** Redraws a ToolPanelView screen after its settings changed (kind 1: the savings goals list). */
public final class PanelAction implements Runnable {
    public final ToolPanelView panel;
    public final byte kind;

    public PanelAction(ToolPanelView panel, byte kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public void run() {
        panel.setMode("list");
    }
}
