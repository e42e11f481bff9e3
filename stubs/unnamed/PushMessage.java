// Stand-in for Firebase's RemoteMessage (the SDK's push message): the message's bundle as the messaging intent carries it, its data payload and its notification block (title, body).
package unnamed;

import android.os.Bundle;

import java.util.HashMap;

public final class PushMessage {
    public final Bundle bundle;
    private HashMap<String, String> data;

    public PushMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The data payload: the bundle's string entries less the SDK's own keys (from, message_type, collapse_key, google.*, gcm.*). */
    public HashMap<String, String> getData() {
        if (data == null) {
            data = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                        && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                    data.put(key, (String) value);
                }
            }
        }
        return data;
    }

    /** The notification block (gcm.n.e is "1"), or null when the message has none. */
    public Notification getNotification() {
        if (!"1".equals(bundle.getString("gcm.n.e"))) {
            return null;
        }
        return new Notification(bundle.getString("gcm.n.title"), bundle.getString("gcm.n.body"));
    }

    public static final class Notification {
        public final String title;
        public final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }
    }
}
