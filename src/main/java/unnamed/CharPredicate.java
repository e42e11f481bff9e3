/*
 * Casts an object test's input to Character for testChar, which rejects by default.
 */
package unnamed;

public abstract class CharPredicate implements ObjectPredicate {
    public boolean testChar(char input) {
        return false;
    }

    @Override
    public final boolean test(Object input) {
        return testChar((Character) input);
    }
}
