/*
 * Pairs a label with a count. The field keys are base-36 strings, so FIELD_LABEL is "0" and
 * FIELD_COUNT is "1".
 */
package unnamed;

public final class SizedLabel {
    public static final String FIELD_LABEL;
    public static final String FIELD_COUNT;
    public final String label;
    public final int count;

    static {
        String tag = AppConstants.tag;
        FIELD_LABEL = Integer.toString(0, 36);
        FIELD_COUNT = Integer.toString(1, 36);
    }

    public SizedLabel(String str, int i) {
        this.label = str;
        this.count = i;
    }
}
