/*
 * Volley JSON request that adds an HTTP Basic Authorization header. The constructor used fixes
 * mode: the activity form sends body with method 1 (POST), the fragment form uses method 0 (GET)
 * with no body, and getHeaders builds the credentials from the TAG constant of the matching class.
 */
package unnamed;

import android.util.Base64;

import com.calroro.os14launcher.activity.WallpaperDetailActivity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class BasicAuthRequest extends JsonObjectRequest {
    public final byte mode;

    public BasicAuthRequest(WallpaperDetailActivity activity, String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(1, url, body, listener, errorListener);
        this.mode = (byte) 1;
    }

    public BasicAuthRequest(ThemeFragment2 fragment, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(0, url, null, listener, errorListener);
        this.mode = (byte) 0;
    }

    /**
     * Each call returns a new map holding only the Authorization header; flag 2 is Base64.NO_WRAP,
     * which keeps the encoded credentials on one line as a header value needs.
     */
    @Override
    public final Map<String, String> getHeaders() {
        switch (this.mode) {
            case 0:
                HashMap<String, String> hashMap = new HashMap<>();
                String str = ThemeFragment2.TAG;
                hashMap.put("Authorization", "Basic " + Base64.encodeToString(("api_user:" + ThemeFragment2.TAG).getBytes(), 2));
                return hashMap;
            default:
                HashMap<String, String> hashMap2 = new HashMap<>();
                String str2 = WallpaperDetailActivity.TAG;
                hashMap2.put("Authorization", "Basic " + Base64.encodeToString(("api_user:" + WallpaperDetailActivity.TAG).getBytes(), 2));
                return hashMap2;
        }
    }
}
