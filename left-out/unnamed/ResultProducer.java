/*
 * Declares a single-method contract that turns a bx4 input into an object.
 */
package unnamed;

public interface ResultProducer {
    Object apply(bx4 input);
}
