/*
 * Four boxed side margins; as Integer fields, each may be null.
 */
package unnamed;

public final class Margins {
    public Integer left;
    public Integer top;
    public Integer right;
    public Integer bottom;
}
