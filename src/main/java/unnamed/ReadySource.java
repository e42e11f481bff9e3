/*
 * Adds no members to ComposeFunction and only names a subtype of it.
 */
package unnamed;

public interface ReadySource extends ComposeFunction {
}
