/*
 * Holds a time of day truncated to whole seconds and writes it into a Bundle as seconds since
 * midnight under the key "value".
 */
package unnamed;

import android.os.Bundle;

import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.Objects;

public final class TimeBundleValue extends RestoreHandler {
    public final LocalTime value;

    public TimeBundleValue(LocalTime time) {
        // Truncation makes times within the same second equal and matches what restoreState
        // stores; for example, 13:45:30.7 becomes 13:45:30 and is stored as 49530.
        this.value = time.truncatedTo(ChronoUnit.SECONDS);
    }

    @Override
    public final void restoreState(Bundle bundle) {
        bundle.putLong("value", this.value.toSecondOfDay());
    }

    @Override
    public final boolean equals(Object object) {
        // Any object that is not a TimeBundleValue, including null, is unequal.
        if (!(object instanceof TimeBundleValue)) return false;
        TimeBundleValue timeBundleValue = (TimeBundleValue)object;
        if (this == timeBundleValue) {
            return true;
        }
        if (!Objects.equals(this.value, timeBundleValue.value)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.value);
    }

    @Override
    public final String toString() {
        return TimeBundleValue.class.getSimpleName() + "{mValue=" + this.value + "}";
    }
}
