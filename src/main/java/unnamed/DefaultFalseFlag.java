/*
 * Flag type whose isEnabled is false unless an implementer overrides it.
 */
package unnamed;

public interface DefaultFalseFlag extends BaseFlag {
    @Override
    default boolean isEnabled() {
        return false;
    }
}
