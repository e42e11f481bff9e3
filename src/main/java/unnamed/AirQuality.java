/*
 * Immutable pair of a nullable US AQI value and a nullable PM2.5 reading, compared by value.
 * equals and hashCode both treat two nulls in a field as matching.
 */
package unnamed;

public final class AirQuality {
    public final Integer usAqi;
    public final Float pm25;

    public AirQuality(Integer usAqi, Float pm25) {
        this.usAqi = usAqi;
        this.pm25 = pm25;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AirQuality)) return false;
        AirQuality that = (AirQuality) other;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.usAqi, that.usAqi)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.pm25, that.pm25)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        Integer num = this.usAqi;
        // A null field adds 0 to the hash. For example, usAqi 42 and pm25 null give 42 * 31 + 0 =
        // 1302.
        int hash = (num == null ? 0 : num.hashCode()) * 31;
        Float f = this.pm25;
        return hash + (f != null ? f.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "AirQuality(usAqi=" + this.usAqi + ", pm25=" + this.pm25 + ")";
    }
}
