package unnamed;

/** The owner of a control-panel module (PanelMusicView.host); HomeIconBinder is MainActivity's. */
public interface PanelHost {
}
