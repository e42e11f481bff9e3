/*
 * Immutable value record for one session. It holds the session id, the first session's id, an
 * index, an event timestamp, a data-collection status, an installation id and a token. Equality
 * compares all seven fields, hashing folds them together, and toString prints each one by name.
 */
package unnamed;

public final class SessionInfo {

    public final String sessionId;
    public final String firstSessionId;
    public final int sessionIndex;
    public final long eventTimestampUs;
    public final y31 dataCollectionStatus;
    public final String firebaseInstallationId;
    public final String firebaseAuthenticationToken;

    public SessionInfo(String sessionId, String firstSessionId, int sessionIndex, long eventTimestampUs, y31 dataCollectionStatus, String firebaseInstallationId, String firebaseAuthenticationToken) {
        this.sessionId = sessionId;
        this.firstSessionId = firstSessionId;
        this.sessionIndex = sessionIndex;
        this.eventTimestampUs = eventTimestampUs;
        this.dataCollectionStatus = dataCollectionStatus;
        this.firebaseInstallationId = firebaseInstallationId;
        this.firebaseAuthenticationToken = firebaseAuthenticationToken;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionInfo)) {
            return false;
        }
        SessionInfo sessionInfo = (SessionInfo) obj;
        // sessionId, firstSessionId and the token are compared through Equality.areEqual. Status
        // and installation id call equals directly, so this object needs both of them non-null.
        return Equality.areEqual(this.sessionId, sessionInfo.sessionId) && Equality.areEqual(this.firstSessionId, sessionInfo.firstSessionId) && this.sessionIndex == sessionInfo.sessionIndex && this.eventTimestampUs == sessionInfo.eventTimestampUs && this.dataCollectionStatus.equals(sessionInfo.dataCollectionStatus) && this.firebaseInstallationId.equals(sessionInfo.firebaseInstallationId) && Equality.areEqual(this.firebaseAuthenticationToken, sessionInfo.firebaseAuthenticationToken);
    }

    @Override
    public final int hashCode() {
        // Starts from sessionId times 31 and folds in firstSessionId, sessionIndex,
        // eventTimestampUs, status and installation id in that order, then adds the token's hash.
        // sessionId, status and token are dereferenced here, so they must be non-null.
        return this.firebaseAuthenticationToken.hashCode() + StringFormatter.hashCombine(this.firebaseInstallationId, (this.dataCollectionStatus.hashCode() + MathUtils3.combineLong(Interpolator3.combine(this.sessionIndex, StringFormatter.hashCombine(this.firstSessionId, this.sessionId.hashCode() * 31, 31), 31), 31, this.eventTimestampUs)) * 31, 31);
    }

    @Override
    public final String toString() {
        return "SessionInfo(sessionId=" + this.sessionId + ", firstSessionId=" + this.firstSessionId + ", sessionIndex=" + this.sessionIndex + ", eventTimestampUs=" + this.eventTimestampUs + ", dataCollectionStatus=" + this.dataCollectionStatus + ", firebaseInstallationId=" + this.firebaseInstallationId + ", firebaseAuthenticationToken=" + this.firebaseAuthenticationToken + ')';
    }
}
