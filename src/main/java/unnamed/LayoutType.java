package unnamed;

/** The kind of layout a LayoutConfig asks for; DEFAULT leaves the choice to the player. */
public enum LayoutType {
    DEFAULT
}
