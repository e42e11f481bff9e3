/*
 * Holds one shared PropertyMap built with argument 0 and creates fresh PropertyMaps on demand.
 */
package unnamed;

public abstract class DefaultsHolder {

    public static final PropertyMap EMPTY;

    static {
        EMPTY = new PropertyMap(0);
    }

    public static final PropertyMap create() {
        return new PropertyMap();
    }
}
