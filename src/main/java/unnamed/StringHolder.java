package unnamed;

public final class StringHolder {
    public static final String indexKey;
    public final String value;

    static {
        // Reads AppConstants so that it is initialised first.
        String val = AppConstants.VALUE;
        // Zero in base 36, which is the string "0".
        indexKey = Integer.toString(0, 36);
    }

    public StringHolder(String value) {
        this.value = value;
    }
}
