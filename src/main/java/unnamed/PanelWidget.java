package unnamed;

/** A live control-panel module: told when the panel holding it is shown to or hidden from the user. */
public interface PanelWidget {
    void onHostVisible(boolean visibleToUser);
}
