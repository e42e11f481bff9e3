/*
 * Abstract base joining the binder stub with the flags contract, built with null.
 */
package unnamed;

public abstract class FlagsBase extends BinderStub implements FlagsContract {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }

    protected FlagsBase() {
        super(null);
    }

}
