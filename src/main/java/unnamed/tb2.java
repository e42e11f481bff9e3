package unnamed;

/** A function of two arguments, as the UI code passes them around (k applies it). */
public interface tb2 {
    Object k(Object first, Object second);
}
