package unnamed;

/** The picker's own choice of first tab. */
public enum MediaPickerTab implements StateCallback {
    DEFAULT
}
