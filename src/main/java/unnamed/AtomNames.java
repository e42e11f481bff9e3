package unnamed;

/** Names of MP4 atom types. */
public final class AtomNames {

    private AtomNames() {
    }

    /** The four characters of an atom type: 1684108385 gives "data". */
    public static String nameOf(int type) {
        return "" + (char) ((type >> 24) & 0xFF) + (char) ((type >> 16) & 0xFF) + (char) ((type >> 8) & 0xFF) + (char) (type & 0xFF);
    }
}
