/*
 * Declares a two-argument boolean test over untyped objects.
 */
package unnamed;

public interface PairPredicate
{
    boolean test(final Object p0, final Object p1);
}
