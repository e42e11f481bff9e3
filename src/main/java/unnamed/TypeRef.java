package unnamed;

import java.lang.reflect.Type;

/** The type a JSON text is read into. */
public final class TypeRef<T> {
    public final Type type;

    public TypeRef(Class<T> type) {
        this.type = type;
    }
}
