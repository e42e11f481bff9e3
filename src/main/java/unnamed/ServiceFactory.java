/*
 * Supplies a value chosen by kind: kind 5 builds a Handler on a newly started background thread,
 * kind 20 builds an HTTP Basic authorization header from the stored API password, and the
 * remaining kinds return null.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Base64;

import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.MainActivity;

import java.util.LinkedHashMap;

public final class ServiceFactory implements ValueSupplier {
    public final byte kind;

    public ServiceFactory(byte i) {
        this.kind = i;
    }

    /**
     * This constructor always yields the auth-header supplier (kind 20).
     */
    public ServiceFactory(WatchFaceRef watchFaceRef, FileExplorerApp fileExplorerApp) {
        this.kind = 20;
    }

    @Override
    public final Object get() {
        byte b = this.kind;
        Object o = null;
        switch (b) {
            case 2:
                return null;
            case 4:
                return null;
            case 5:
                // Every call starts a new thread; the returned Handler posts work onto that
                // thread's looper.
                HandlerThread handlerThread = new HandlerThread("widget-sensors");
                handlerThread.start();
                return new Handler(handlerThread.getLooper());
            case 10:
            case 11:
                return null;
            case 20: {
                // Basic auth header from the stored API password, or null when unset or on failure
                Object result;
                try {
                    String password = MainActivity.apiPassword;
                    if (password != null && !password.isEmpty()) {
                        // Flag 2 is Base64.NO_WRAP, keeping the header on one line; getBytes uses
                        // the platform default charset.
                        result = "Basic " + Base64.encodeToString("api_user:".concat(password).getBytes(), 2);
                    } else {
                        result = null;
                    }
                } catch (Throwable e) {
                    result = new FailedResult(e);
                }
                // A failure is turned into null, just like an unset password, so callers never
                // receive a FailedResult.
                if (!(result instanceof FailedResult)) {
                    o = result;
                }
                o = (String) o;
            }
            // Kind 20 falls through to here to return its header; reached directly, kind 19
            // returns null.
            case 19:
                return o;
            default:
                return null;
        }
    }
}
