/*
 * Provides a single shared instance of a class with no other members.
 */
package unnamed;

public final class EmptyHolder {
   public static final EmptyHolder INSTANCE = new EmptyHolder();
}
