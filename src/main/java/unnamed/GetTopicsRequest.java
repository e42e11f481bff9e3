/*
 * Immutable value holding one flag; equality and hash depend on that flag alone, and toString
 * prints it after a fixed SDK name.
 */
package unnamed;

public final class GetTopicsRequest {

    public final boolean shouldRecordObservation;

    public GetTopicsRequest(boolean shouldRecordObservation) {
        this.shouldRecordObservation = shouldRecordObservation;
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || ((obj instanceof GetTopicsRequest) && this.shouldRecordObservation == ((GetTopicsRequest) obj).shouldRecordObservation);
    }

    @Override
    public final int hashCode() {
        // Equal flags give equal hashes: Boolean.hashCode plus a fixed offset.
        return Boolean.hashCode(this.shouldRecordObservation) + 1169068184;
    }

    @Override
    public final String toString() {
        return "GetTopicsRequest: adsSdkName=com.google.android.gms.ads, shouldRecordObservation=" + this.shouldRecordObservation;
    }
}
