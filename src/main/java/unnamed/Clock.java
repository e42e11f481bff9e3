package unnamed;

/** A function from one value to another (a time source answers the time, whatever it is given). */
public interface Clock {
    Object apply(Object value);
}
