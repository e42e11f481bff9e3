/*
 * Base type whose hooks default to never intercepting and never blocking.
 */
package unnamed;

public abstract class Interactable {
    public boolean onIntercept(int[] e) { return false; }
    public boolean isBlocking() { return false; }
}
