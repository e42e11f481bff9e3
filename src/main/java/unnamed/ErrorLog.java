package unnamed;

import android.util.Log;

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
}
