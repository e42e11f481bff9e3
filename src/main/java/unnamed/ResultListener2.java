/*
 * Callback receiving integer-coded results with a value, plus a separate finish signal.
 */
package unnamed;

public interface ResultListener2 {
    public void dispatch(int result, Object value);
    public void finish();
}
