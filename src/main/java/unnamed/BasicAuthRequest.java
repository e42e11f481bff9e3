package unnamed;

import android.util.Base64;

import com.calroro.os14launcher.activity.WallpaperDetailActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class BasicAuthRequest extends JsonApiRequest {
    public final byte mode;

    public BasicAuthRequest(WallpaperDetailActivity activity, String url, JSONObject body, WallpaperResponseListener listener, WallpaperErrorListener errorListener) {
        super(1, url, body, listener, errorListener);
        this.mode = (byte) 1;
    }

    public BasicAuthRequest(ThemeFragment2 fragment, String url, DropResult listener, ThemeErrorListener errorListener) {
        super(0, url, null, listener, errorListener);
        this.mode = (byte) 0;
    }

    @Override
    public final Map getHeaders() {
        switch (this.mode) {
            case 0:
                HashMap hashMap = new HashMap();
                String str = ThemeFragment2.TAG;
                hashMap.put("Authorization", "Basic " + Base64.encodeToString(("api_user:" + ThemeFragment2.TAG).getBytes(), 2));
                return hashMap;
            default:
                HashMap hashMap2 = new HashMap();
                String str2 = WallpaperDetailActivity.logTag;
                hashMap2.put("Authorization", "Basic " + Base64.encodeToString(("api_user:" + WallpaperDetailActivity.logTag).getBytes(), 2));
                return hashMap2;
        }
    }
}
