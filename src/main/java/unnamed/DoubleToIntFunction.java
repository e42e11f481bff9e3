package unnamed;

/** Maps a measured value to an int (for example a colour for the value's band). */
public interface DoubleToIntFunction {
    int of(double value);
}
