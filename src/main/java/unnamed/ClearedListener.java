package unnamed;

/** Told when the owner of some state is cleared for good. */
public interface ClearedListener {
    void onCleared();
}
