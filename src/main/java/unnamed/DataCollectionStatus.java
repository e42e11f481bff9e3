/*
 * Immutable value holding two collection states and a session sampling rate; equals, hashCode and
 * toString all use the same three fields.
 */
package unnamed;

public final class DataCollectionStatus
{
    public final CollectionState performance;
    public final CollectionState crashlytics;
    public final double sessionSamplingRate;


    public DataCollectionStatus(CollectionState performance, CollectionState crashlytics, double sessionSamplingRate)
    {
        this.performance = performance;
        this.crashlytics = crashlytics;
        this.sessionSamplingRate = sessionSamplingRate;
    }

    @Override
    public final boolean equals(Object other)
    {
        if (this != other) {
            if (other instanceof DataCollectionStatus) {
                DataCollectionStatus x = (DataCollectionStatus) other;
                // Double.compare treats NaN as equal to NaN and keeps 0.0 apart from -0.0,
                // matching Double.hashCode so equal objects hash alike.
                return this.performance == x.performance && this.crashlytics == x.crashlytics && Double.compare(this.sessionSamplingRate, x.sessionSamplingRate) == 0;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode()
    {
        // Computes performance*31*31 + crashlytics*31 + the rate's hash; both states must be
        // non-null, or hashCode throws NullPointerException.
        return Double.hashCode(this.sessionSamplingRate) + (this.crashlytics.hashCode() + this.performance.hashCode() * 31) * 31;
    }

    @Override
    public final String toString()
    {
        return "DataCollectionStatus(performance=" + this.performance + ", crashlytics=" + this.crashlytics + ", sessionSamplingRate=" + this.sessionSamplingRate + ')';
    }
}
