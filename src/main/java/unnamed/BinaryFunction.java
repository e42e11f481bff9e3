/*
 * Composable content callback that takes two arguments and returns a result.
 */
package unnamed;

public interface BinaryFunction extends ComposeFunction {

    Object invoke(Object first, Object second);
}
