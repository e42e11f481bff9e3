package unnamed;

import java.io.Serializable;

public final class ResolvingSingleton implements Serializable {
    public static final ResolvingSingleton instance = new ResolvingSingleton();
    private static final long serialVersionUID = 0;

    /**
     * Deserialization yields the shared instance, never a new copy of this class.
     */
    private final Object readResolve() {
        return ResolvingSingleton.instance;
    }
}
