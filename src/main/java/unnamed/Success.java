/*
 * Result value whose equality and hash depend only on field a, set from q31.b, and whose text
 * shows a as mOutputData.
 */
package unnamed;

public final class Success extends er3 {
    public final q31 a = q31.b;

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || Success.class != object.getClass()) {
            return false;
        }
        Success other = (Success) object;
        return this.a.equals(other.a);
    }

    @Override
    public final int hashCode() {
        // Mixes the class name's hash with a's, so equal instances hash alike.
        return this.a.hashCode() + (Success.class.getName().hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Success {mOutputData=");
        sb.append(this.a);
        sb.append('}');
        return sb.toString();
    }
}
