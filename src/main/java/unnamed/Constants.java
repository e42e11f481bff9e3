/*
 * Holds one shared TaggedValue built from a fixed tag byte.
 */
package unnamed;

public abstract class Constants {
  public static final TaggedValue DEFAULT_INSTANCE = new TaggedValue((byte) 25);
}
