/*
 * Turns a Java type, often a generic one, into a value that can be compared and used as a key. The
 * protected constructor reads the type from the superclass declaration of an anonymous subclass,
 * and the public one takes it as given; both then derive the erased class and cache the hash.
 * Equality and hashing depend on the type alone, so two instances built in different ways for the
 * same type are equal.
 */
package unnamed;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/**
 * A full (generic) type for the JSON mapper. A subclass such as {@code new GameOptions<List<X>>()
 * {}} captures its type argument, which reflection reads back; the other constructor takes the
 * type directly. rawType is its class.
 */
public class GameOptions<T> {
    public final Type type;
    public final Class rawType;
    public final int hashCode;

    protected GameOptions() {
        Type superclass = getClass().getGenericSuperclass();
        // Created directly or through a raw subclass, the superclass is not parameterized, and
        // construction fails.
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("Missing type parameter.");
        }
        this.type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        this.rawType = rawTypeOf(type);
        this.hashCode = type.hashCode();
    }

    public GameOptions(Type type) {
        this.type = java.util.Objects.requireNonNull(type);
        this.rawType = rawTypeOf(type);
        this.hashCode = type.hashCode();
    }

    public static Class rawTypeOf(Type type) {
        if (type instanceof Class) {
            return (Class) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class) ((ParameterizedType) type).getRawType();
        }
        // A generic array such as List<String>[] erases to the class of an empty array built from
        // its component's raw class, here List[].
        if (type instanceof GenericArrayType) {
            Class component = rawTypeOf(((GenericArrayType) type).getGenericComponentType());
            return java.lang.reflect.Array.newInstance(component, 0).getClass();
        }
        if (type instanceof WildcardType) {
            // A wildcard such as ? extends Number erases to its first upper bound; for ? or ?
            // super X that bound is Object.
            return rawTypeOf(((WildcardType) type).getUpperBounds()[0]);
        }
        if (type instanceof TypeVariable) {
            return Object.class;
        }
        throw new IllegalArgumentException("Unexpected type: " + type);
    }

    @Override
    public final int hashCode() {
        return hashCode;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof GameOptions && type.equals(((GameOptions) o).type);
    }

    @Override
    public final String toString() {
        return type.getTypeName();
    }
}
