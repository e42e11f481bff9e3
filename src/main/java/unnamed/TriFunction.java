/*
 * A function of three arguments, a composer and two others, that returns an object.
 */
package unnamed;

public interface TriFunction extends ComposeFunction {
    Object invoke(Object composer, Object i, Object mask);
}
