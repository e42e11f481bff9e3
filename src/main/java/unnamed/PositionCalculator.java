package unnamed;

/** Converts a packed screen position into the local space of a pointer input target. */
public interface PositionCalculator {
    long toLocal(long screenPosition);
}
