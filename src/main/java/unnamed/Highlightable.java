package unnamed;

/** A control-panel module that can be shown highlighted. */
public interface Highlightable {
    void setHighlighted(boolean highlighted);
}
