/*
 * Named values whose toString gives their name for kinds 0, 1 and 4. Ten constants are created
 * through the byte constructor: six of kind 0 and four of kind 1. The other constructor asks a
 * RemoteNameSource for the name, marks the value as kind 4, and leaves the name null on
 * RemoteException. supply starts a new HandlerThread on every call.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;

public final class KeyPrefix {
    public static final KeyPrefix ASSUME_AES_GCM = new KeyPrefix("ASSUME_AES_GCM", (byte) 0);
    public static final KeyPrefix ASSUME_XCHACHA20POLY1305 = new KeyPrefix("ASSUME_XCHACHA20POLY1305", (byte) 0);
    public static final KeyPrefix ASSUME_CHACHA20POLY1305 = new KeyPrefix("ASSUME_CHACHA20POLY1305", (byte) 0);
    public static final KeyPrefix ASSUME_AES_CTR_HMAC = new KeyPrefix("ASSUME_AES_CTR_HMAC", (byte) 0);
    public static final KeyPrefix ASSUME_AES_EAX = new KeyPrefix("ASSUME_AES_EAX", (byte) 0);
    public static final KeyPrefix ASSUME_AES_GCM_SIV = new KeyPrefix("ASSUME_AES_GCM_SIV", (byte) 0);
    public static final KeyPrefix TINK = new KeyPrefix("TINK", (byte) 1);
    public static final KeyPrefix CRUNCHY = new KeyPrefix("CRUNCHY", (byte) 1);
    public static final KeyPrefix LEGACY = new KeyPrefix("LEGACY", (byte) 1);
    public static final KeyPrefix NO_PREFIX = new KeyPrefix("NO_PREFIX", (byte) 1);
    public final byte kind;
    public final String name;

    public KeyPrefix(String str, byte b) {
        this.kind = b;
        this.name = str;
    }

    public KeyPrefix(RemoteNameSource source) {
        this.kind = (byte) 4;
        String value;
        try {
            if (false) {
                throw (RemoteException) null;
            }
            value = source.getName();
        } catch (RemoteException e) {
            android.util.Log.w("KeyPrefix", "", e);
            value = null;
        }
        this.name = value;
    }

    @Override
    public String toString() {
        byte b = this.kind;
        String str = this.name;
        switch (b) {
            case 0:
            case 1:
            case 4:
                return str;
            // A kind other than 0, 1 or 4 can only come through the public byte constructor; it
            // gets Object's default toString.
            default:
                return super.toString();
        }
    }

    // was ObjectSupplier.supply (ObjectSupplier moved to left-out)
    public Object supply() {
        // The name must be non-null, because a Thread with a null name throws
        // NullPointerException. The thread gets priority 10.
        HandlerThread handlerThread = new HandlerThread(this.name, 10);
        handlerThread.start();
        // getLooper waits until the started thread has prepared its looper, so the returned
        // Handler is ready to post to.
        return new Handler(handlerThread.getLooper());
    }
}
