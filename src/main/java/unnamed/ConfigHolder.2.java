package unnamed;

/** Holds a flag. */
public final class ConfigHolder {

    /**
     * Created once at class initialisation and shared by every reader.
     */
    public static final Flag config = FlagStore.store.flag("45759152", false);
}
