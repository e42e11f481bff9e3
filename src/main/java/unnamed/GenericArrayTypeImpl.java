/*
 * Holds the canonicalized component of a generic array type. Equality is delegated to
 * ActivityUtils.equal against any GenericArrayType, the hash uses the component alone, and the
 * string form appends [] to the component's rendering.
 */
package unnamed;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.Objects;

public final class GenericArrayTypeImpl implements GenericArrayType {
    public final Type componentType;

    public GenericArrayTypeImpl(Type genericsimpl) {
        // A null component throws NullPointerException here, before canonicalization.
        Objects.requireNonNull(genericsimpl);
        componentType = ActivityUtils.canonicalize(genericsimpl);
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof GenericArrayType
                && ActivityUtils.equal(this, (GenericArrayType) obj);
    }

    @Override
    public final Type getGenericComponentType() {
        return componentType;
    }

    @Override
    public final int hashCode() {
        return componentType.hashCode();
    }

    @Override
    public final String toString() {
        return ActivityUtils.typeToString(componentType) + "[]";
    }
}
