/*
 * Wraps one string as an Annotation whose equality, hash code and text form all come from that
 * string.
 */
package unnamed;

public final class StringAnnotation implements Annotation {
    public final String value;

    public StringAnnotation(String value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        // instanceof rejects null and other Annotation types before the strings are compared.
        if (!(obj instanceof StringAnnotation)) {
            return false;
        }
        return this.value.equals(((StringAnnotation) obj).value);
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public final String toString() {
        return Interpolator3.concat("StringAnnotation(value=", this.value, ")");
    }
}
