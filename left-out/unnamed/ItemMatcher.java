/*
 * A single-method predicate that decides through test whether an ItemEntry matches.
 */
package unnamed;

public interface ItemMatcher {
    boolean test(ItemEntry item);
}
