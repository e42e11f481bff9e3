package unnamed;

/** The tab a photo picker opens on. */
public interface StateCallback {
}
