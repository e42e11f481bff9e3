package unnamed;

/** Supplies the current value of one configuration flag. */
public interface FlagSupplier {
    Object getFlagValue();
}
