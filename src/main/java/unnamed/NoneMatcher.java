/*
 * Character matcher whose only code passes a description string to its base class.
 */
package unnamed;

public final class NoneMatcher extends CharMatcherBase {

	/** Matches no character. */
	public static final NoneMatcher NONE = new NoneMatcher("CharMatcher.none()");

	public NoneMatcher(String description) {
		super(description);
	}
}
