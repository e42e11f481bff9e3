/*
 * Abstract BaseEntry subclass implementing EntryContract; its only member, DEFAULT_FLAGS, is zero.
 */
package unnamed;

public abstract class AbstractEntry extends BaseEntry implements EntryContract {
    public static final int DEFAULT_FLAGS;
    static {
        DEFAULT_FLAGS = 0;
    }

}
