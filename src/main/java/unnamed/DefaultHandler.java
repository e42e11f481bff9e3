package unnamed;

/**
 * How an accessibility property merges a parent's value with a child's: kinds 8, 16 and 17 keep
 * the parent's value; kind 18 (the default) keeps the parent's unless it has none.
 */
public final class DefaultHandler implements BinaryFunction {
    public final byte kind;

    public DefaultHandler(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object parentValue, Object childValue) {
        switch (kind) {
            case 8:
            case 16:
            case 17:
                return parentValue;
            default:
                return parentValue != null ? parentValue : childValue;
        }
    }
}
