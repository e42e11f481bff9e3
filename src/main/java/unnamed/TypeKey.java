package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The key a component is registered under: its type, optionally told apart by a qualifier annotation. */
public final class TypeKey {

    /** The qualifier of keys made with of(type). */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Unqualified {
    }

    public final Class qualifier;
    public final Class type;

    public TypeKey(Class qualifier, Class type) {
        this.qualifier = qualifier;
        this.type = type;
    }

    public static TypeKey of(Class type) {
        return new TypeKey(Unqualified.class, type);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TypeKey)) {
            return false;
        }
        TypeKey that = (TypeKey) other;
        return type.equals(that.type) && qualifier.equals(that.qualifier);
    }

    @Override
    public int hashCode() {
        return type.hashCode() * 1000003 ^ qualifier.hashCode();
    }

    @Override
    public String toString() {
        return qualifier == Unqualified.class ? type.getName() : "@" + qualifier.getName() + " " + type.getName();
    }
}
