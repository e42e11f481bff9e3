/*
 * Holds the throwable of a failed operation as a result state. Equality, hash code and text all
 * come from that error, so a null error makes equals and hashCode throw NullPointerException.
 */
package unnamed;

public final class FailedResult implements ResultState {
    public final Throwable error;

    public FailedResult(Throwable error) {
        this.error = error;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof FailedResult) {
                FailedResult that = (FailedResult) obj;
                if (this.error.equals(that.error)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.error.hashCode();
    }

    @Override
    public final String toString() {
        return "Failed(error=" + this.error + ")";
    }
}
