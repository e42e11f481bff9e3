/*
 * Abstract base that passes null to the BaseValue constructor and exposes a constant DEFAULT_VALUE
 * of 0.
 */
package unnamed;

public abstract class DefaultsBase extends BaseValue implements ValueContract {
    public static final int DEFAULT_VALUE;

    protected DefaultsBase() {
        super(null);
    }

    static {
        DEFAULT_VALUE = 0;
    }
}
