/*
 * Pairs a number with its label, and toString yields just the label.
 */
package unnamed;

public final class LabeledValue {
    public final String label;
    public final double value;

    public LabeledValue(double d, String str) {
        this.label = str;
        this.value = d;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
