package unnamed;

/** Something that keeps a set of int bit flags (AtomicFlagBase keeps them in an AtomicInteger). */
public interface FlagHolder {
    boolean hasFlag(int flag);

    void addFlag(int flag);
}
