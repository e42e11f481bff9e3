package unnamed;

/** A function of one argument, as the UI code passes them around (e applies it). */
public interface fb2 {
    Object e(Object argument);
}
