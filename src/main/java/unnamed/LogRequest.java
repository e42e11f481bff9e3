/*
 * Holds one batch of log events with its wall-clock and uptime timestamps, client info and an
 * optional source id or name. equals, hashCode and toString cover every field. QosTier.DEFAULT
 * takes part in all three in place of a stored tier, so it never makes two requests differ.
 */
package unnamed;

import java.util.ArrayList;

public final class LogRequest extends LogEventBase {
    public final long requestTimeMs;
    public final long requestUptimeMs;
    public final ArrayList logEvents;
    public final Integer logSource;
    public final String logSourceName;
    public final AndroidClientInfo clientInfo;

    public LogRequest(long requestTimeMs, long requestUptimeMs, AndroidClientInfo androidClientInfo, Integer logSource, String logSourceName, ArrayList arrayList) {
        QosTier qosTier = QosTier.DEFAULT;
        this.requestTimeMs = requestTimeMs;
        this.requestUptimeMs = requestUptimeMs;
        this.clientInfo = androidClientInfo;
        this.logSource = logSource;
        this.logSourceName = logSourceName;
        // The list is kept as passed, so later changes to it change equals and hashCode.
        this.logEvents = arrayList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof LogRequest) {
            LogRequest logRequest = (LogRequest) obj;
            // Source id and name are compared null-safely; clientInfo and logEvents must be
            // non-null, or this throws NullPointerException.
            return this.requestTimeMs == logRequest.requestTimeMs && this.requestUptimeMs == logRequest.requestUptimeMs && this.clientInfo.equals(logRequest.clientInfo) && (this.logSource == null ? logRequest.logSource == null : this.logSource.equals(logRequest.logSource)) && (this.logSourceName == null ? logRequest.logSourceName == null : this.logSourceName.equals(logRequest.logSourceName)) && this.logEvents.equals(logRequest.logEvents) && QosTier.DEFAULT.equals(QosTier.DEFAULT);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long requestTimeMs = this.requestTimeMs;
        long requestUptimeMs = this.requestUptimeMs;
        // Each long is folded to an int with x ^ (x >>> 32); each field is then xored into the
        // running value and multiplied by 1000003. A null source or name contributes 0.
        int hashCode = ((((int) (1000003 ^ (requestTimeMs ^ (requestTimeMs >>> 32)))) * 1000003 ^ ((int) (requestUptimeMs ^ (requestUptimeMs >>> 32)))) * 1000003 ^ this.clientInfo.hashCode()) * 1000003;
        Integer logSource = this.logSource;
        int i = 0;
        int hashCode2 = (hashCode ^ (logSource == null ? 0 : logSource.hashCode())) * 1000003;
        String logSourceName = this.logSourceName;
        if (logSourceName != null) {
            i = logSourceName.hashCode();
        }
        return ((((hashCode2 ^ i) * 1000003) ^ this.logEvents.hashCode()) * 1000003) ^ QosTier.DEFAULT.hashCode();
    }

    @Override
    public final String toString() {
        return "LogRequest{requestTimeMs=" + this.requestTimeMs + ", requestUptimeMs=" + this.requestUptimeMs
                + ", clientInfo=" + this.clientInfo + ", logSource=" + this.logSource
                + ", logSourceName=" + this.logSourceName + ", logEvents=" + this.logEvents
                + ", qosTier=" + QosTier.DEFAULT + "}";
    }
}
