/*
 * Named output prefix constants, each a name plus a variant byte: 0 for the main set and 1 for the
 * secondary set. toString prints the name for those two variants and Object's default text
 * otherwise. With no equals override, constants match only by identity.
 */
package unnamed;

public final class OutputPrefixType {

    /** Unknown output prefix type. */
    public static final OutputPrefixType UNKNOWN_PREFIX =
        new OutputPrefixType("UNKNOWN_PREFIX", (byte) 0);

    public static final OutputPrefixType TINK = new OutputPrefixType("TINK", (byte) 0);

    public static final OutputPrefixType LEGACY = new OutputPrefixType("LEGACY", (byte) 0);

    public static final OutputPrefixType RAW = new OutputPrefixType("RAW", (byte) 0);

    public static final OutputPrefixType CRUNCHY = new OutputPrefixType("CRUNCHY", (byte) 0);

    public static final OutputPrefixType WITH_ID_REQUIREMENT =
        new OutputPrefixType("WITH_ID_REQUIREMENT", (byte) 0);

    /**
     * Shares the name "TINK" with TINK and differs only in variant, so both print the same string.
     */
    public static final OutputPrefixType TINK_SECONDARY = new OutputPrefixType("TINK", (byte) 1);
    public static final OutputPrefixType CRUNCHY_SECONDARY = new OutputPrefixType("CRUNCHY", (byte) 1);
    public static final OutputPrefixType NO_PREFIX = new OutputPrefixType("NO_PREFIX", (byte) 1);

    public final byte variant;

    public String name;

    /**
     * Leaves name null and variant 2, so toString takes the default branch instead of printing
     * null.
     */
    public OutputPrefixType() {
        this.variant = 2;
    }
    public OutputPrefixType(String name, byte variant) {
        this.variant = variant;
        this.name = name;
    }

    @Override
    public String toString() {
        switch (variant) {
            case 0:
                return name;
            case 1:
                return name;
            default:
                return super.toString();
        }
    }
}
