package unnamed;

import android.util.Log;

import java.security.GeneralSecurityException;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** A request whose failure only needs logging (10 wallpaper details, 11 and 12 wallpaper categories). */
public final class ErrorLog implements Response.ErrorListener {
    public final byte type;

    public ErrorLog(byte type) {
        this.type = type;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.w("ErrorLog", "request " + type + " failed", error);
    }

    /** A failure that can't go on: always throws. */
    public static void fail(String message) throws GeneralSecurityException {
        throw new GeneralSecurityException(message);
    }
}
