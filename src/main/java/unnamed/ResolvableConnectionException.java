/*
 * Checked exception that wraps a ConnectionResult, which must carry a resolution.
 */
package unnamed;

public final class ResolvableConnectionException extends Exception {
    public final ConnectionResult connectionResult;

    public ResolvableConnectionException(ConnectionResult connectionResult) {
        // Requires a nonzero error code and a non-null pending intent; the field is assigned only
        // after this check runs.
        Preconditions.checkArgument(
            "ResolvableConnectionException can only be created with a connection result"
            + " containing a resolution.",
            connectionResult.errorCode != 0 && connectionResult.pendingIntent != null);
        this.connectionResult = connectionResult;
    }
}
