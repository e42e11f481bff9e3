/*
 * Supplies one value on demand, typed only as Object.
 */
package unnamed;

public interface ValueSource {
	Object getValue();
}
