/*
 * Pairs a fixed int value with an int array that can be replaced later.
 */
package unnamed;

public final class IntArrayHolder {
    public final int value;
    public int[] array;

    public IntArrayHolder(int[] array, int value) {
        this.value = value;
        this.array = array;
    }
}
