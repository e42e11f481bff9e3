/*
 * Holds one shared AlphabetTable, built once at class load with argument 26.
 */
package unnamed;

public abstract class DefaultSettings2 {
    public static final AlphabetTable settings = new AlphabetTable((byte) 26);
}
