package unnamed;

/** One row of the constants tool: the value's digits times 10^exponent, in unit. */
public final class PhysicalConstant {

    public final int nameRes;
    public final int exponent;
    public final String symbol;
    /** The mantissa's digits as written, e.g. "6.62607015". */
    public final String value;
    public final String unit;
    /** The standard uncertainty of the mantissa; null for exact values. */
    public final String uncertainty;
    /** True when value is cut short of the full (exact) figure. */
    public final boolean truncated;

    public PhysicalConstant(int nameRes, int exponent, String symbol, String value, String unit,
            String uncertainty, boolean truncated) {
        this.nameRes = nameRes;
        this.exponent = exponent;
        this.symbol = symbol;
        this.value = value;
        this.unit = unit;
        this.uncertainty = uncertainty;
        this.truncated = truncated;
    }
}
