/*
 * One method that returns a ResultValue; implementers decide how it is obtained.
 */
package unnamed;

public interface ResultProvider {
    ResultValue getResult();
}
