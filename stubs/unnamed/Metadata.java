// Stand-in for Firebase Messaging's metadata (Firebase and Play services can't be had here): no Play services, no sender id.
package unnamed;

public final class Metadata {
    public int getGmsVersion() {
        return 0;
    }

    public static String getDefaultSenderId(ComponentRegistry app) {
        return "";
    }
}
