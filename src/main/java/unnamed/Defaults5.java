/*
 * Holds a zero default constant and creates a Sentinel when the class loads.
 */
package unnamed;

public  abstract class Defaults5 {

    public static final int DEFAULT;
    static {
        DEFAULT = 0;
        new Sentinel(0);
    }

}
