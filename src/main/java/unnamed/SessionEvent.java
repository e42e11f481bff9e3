/*
 * Immutable value that pairs session data with app info for a session-start event; equals,
 * hashCode and toString all use both fields.
 */
package unnamed;

public final class SessionEvent {
    public final AppInfo applicationInfo;
    public final SessionInfo sessionData;

    public SessionEvent(SessionInfo sessionInfo, AppInfo appInfo) {
        this.sessionData = sessionInfo;
        this.applicationInfo = appInfo;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionEvent)) {
            return false;
        }
        SessionEvent other = (SessionEvent) obj;
        if (this.sessionData.equals(other.sessionData) && this.applicationInfo.equals(other.applicationInfo)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The constant event type seeds the hash, so equal events still hash alike; both fields
        // must be non-null here and in equals.
        return (EventType.SESSION_START.hashCode() * 31 + this.sessionData.hashCode()) * 31 + this.applicationInfo.hashCode();
    }

    @Override
    public final String toString() {
        return "SessionEvent(eventType=" + EventType.SESSION_START + ", sessionData=" + sessionData + ", applicationInfo=" + applicationInfo + ")";
    }

}
