/*
 * A callback that receives one result object of any type.
 */
package unnamed;

public interface ResultCallback8 {
    void accept(Object result);
}
