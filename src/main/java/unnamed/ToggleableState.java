package unnamed;

/** The state of a toggleable control for accessibility. */
public enum ToggleableState {
    On,
    Off,
    Indeterminate
}
