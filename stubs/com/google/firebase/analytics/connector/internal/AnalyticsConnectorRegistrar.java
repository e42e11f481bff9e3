// Stand-in for Firebase's analytics connector registrar (Firebase can't be had here): there is no analytics connector.
package com.google.firebase.analytics.connector.internal;

public final class AnalyticsConnectorRegistrar {
    private AnalyticsConnectorRegistrar() {
    }

    /** The analytics connector built from the component container: none here. */
    public static Object zza(Object container) {
        return null;
    }
}
